/*
 * Dialog that turns typed three-character modifier codes into one resulting modifier and a
 * multiplication factor for an act. Each edit of the code field calls modifChanged. It expands the
 * codes through BaseModif_allDAO and then either looks up the factor of a single code or hands the
 * sorted combination to selectMulti. Both write the result label and the factor field. When OK is
 * pressed, btnPressed copies those two widgets into modifiSimple, modifiComplex and
 * multiplicateur, which the caller reads through the getters.
 */
package ca.ralvivio.dossier.hibernate.window;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.MoneyText;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_allDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MultiModifWindow extends MsgBox {


	private static final String MOD = Messages.getString("MultiModifWindow.MODIFICATEURS");

	/** Labels */
	private static final String OK = Messages.getString("MultiModifWindow.OK");

	private static final String CANCEL = Messages.getString("MultiModifWindow.ANNULER");

	private static final String ENTETE = Messages.getString("MultiModifWindow.MULTIPLICATEURS_MULTIPLES");

	private static final String MODRES =  Messages.getString("MultiModifWindow.MODIFICATEUR_RESULTANT");
	
	private static final String FACTMULTI =  Messages.getString("MultiModifWindow.FACTEUR_DE_MULTIPLICATION");
	
	/** Controls */
	private MoneyText txtMulti;

	private MaskedText txtModif;

	private Label lblModifResult;
	
	/**
	 * Written into the complex text that btnPressed builds when no single modifier was found.
	 */
	private final int noLine;
	
	private String multiplicateur;
	
	private String modifiSimple;
	
	/**
	 * btnPressed sets it to an empty string when a single resulting modifier was found, otherwise
	 * to the ' - MOD' text.
	 */
	private String modifiComplex;
	
	/**
	 * Passed to every BaseModif_allDAO lookup in this window.
	 */
	private final Professionnal mdTx;
	
	private final Calendar dateActe;
	/**
	 * Creates a new <code>MultiModifWindow</code> instance
	 */
	public MultiModifWindow(Shell parentShell, int noLine, Professionnal professionnal, Calendar dateActe) {
		// initialize data members
		super(parentShell, MOD, null, null, 0, new String[] { OK, CANCEL }, 0, null);
		
		this.mdTx=professionnal;
		// A copy, so later changes to the caller's Calendar do not alter the date used in the
		// multiplier lookups.
		this.dateActe=(Calendar) dateActe.clone();
		
		this.noLine = noLine;
	}

	/**
	 * Creates the window's Controls
	 */
	protected Control createPersonnalArea(Composite parent) {
		
		Composite main = new Composite(parent, SWT.NONE);
		FormLayout layout = new FormLayout();
		main.setLayout(layout);
		
		Label lblEntete = new Label(main, SWT.CENTER);
		lblEntete.setText(ENTETE);
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = null;
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.height=20;
		lblEntete.setLayoutData(data);
		
		Label lblModif = new Label(main, SWT.NONE);
		lblModif.setText(MOD);
		data = new FormData();
		data.top = new FormAttachment(lblEntete, 3);
		data.bottom = null;
		data.left = new FormAttachment(0, 0);
		data.right = null;
		data.width = 180;
		lblModif.setLayoutData(data);
		
		Label lblResult = new Label(main, SWT.CENTER | SWT.WRAP);
		lblResult.setText(MODRES);
		data = new FormData();
		data.top = new FormAttachment(lblEntete, 3);
		data.bottom = null;
		data.left = new FormAttachment(lblModif, 5);
		data.right= null;
		lblResult.setLayoutData(data);
		
		txtModif = new MaskedText(main, SWT.BORDER, "999 999 999 999 999", MaskedText.VALID_NOT,0);
		data = new FormData();
		data.top = new FormAttachment(lblResult, 0);
		data.bottom = null;
		data.left = new FormAttachment(0, 0);
		data.right = null;
		data.width = 180;
		txtModif.setLayoutData(data);
		// Every edit recomputes the result label and the factor.
		txtModif.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				modifChanged();
			}});
		
		lblModifResult = new Label(main, SWT.CENTER);
		// '-' means no single resulting modifier is known; btnPressed tests for exactly this text.
		lblModifResult.setText("-");
		data = new FormData();
		data.top = new FormAttachment(lblResult, 3);
		data.bottom = null;
		data.left = new FormAttachment(txtModif, 5);
		data.right= null;
		data.width = 60;
		lblModifResult.setLayoutData(data);
		
		
		Label lblMulti = new Label(main, SWT.NONE);
		lblMulti.setText(FACTMULTI);
		data = new FormData();
		data.top = new FormAttachment(txtModif, 5);
		data.bottom = null;
		data.left = new FormAttachment(0, 0);
		data.right = null;
		lblMulti.setLayoutData(data);
		
		txtMulti=new MoneyText(main, SWT.BORDER, 1, 5);
		// Starts at a factor of 1 before any code is typed.
		txtMulti.setText("1.00000");
		data = new FormData();
		data.top = new FormAttachment(lblMulti, 0);
		data.bottom = null;
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		txtMulti.setLayoutData(data);
		firstFocusControl=txtModif;
		return main;

	}

	void modifChanged() {
		String text = txtModif.getText().replaceAll(" ", "");
		String modFinal=""; 
		// Spaces are removed first; any other length than a non-empty multiple of three, such as 2
		// or 4 characters, resets the label to '-' and the factor to 1.
		if (text.length()>0 && text.length()%3==0) {
			String allModUnique = "";
			for (int i = 0; i < text.length() / 3; i++) {
				// Each code is expanded to its unit codes and the results are concatenated; two
				// codes that each expand to one code give six characters.
				allModUnique +=StringUtils.join(BaseModif_allDAO.getInstance().finModUniqueFromMod(text.substring(i*3, i*3+3),mdTx));	
			}
			System.out.println(allModUnique);
			// More than three characters means several unit codes: each is expanded again, then
			// sorted and rejoined, so the same set of codes gives the same string whatever order
			// they were typed in.
			if (allModUnique.length() > 3) {
				List<String> l = new ArrayList<String>();
				for (int i = 0; i < allModUnique.length() / 3; i++) {
					String toAdd = allModUnique.substring(i * 3, i * 3 + 3);
					toAdd = StringUtils.join(BaseModif_allDAO.getInstance().finModUniqueFromMod(toAdd,mdTx));
					l.add(toAdd);
				}
				Collections.sort(l);
				modFinal="";
				for (String string : l) {
					modFinal+=string;
				}
				selectMulti(modFinal);
			} else {
				// A single code: its multiplier is shown rounded to 4 decimals. The result label
				// is reset to "-".
				lblModifResult.setText("-");
				// The lookup uses the typed text itself, not the expanded code.
				double[] d=BaseModif_allDAO.getInstance().findMultiplDuMod(this.mdTx, text, this.dateActe);
				txtMulti.setText(MyNumberUtils.doubleToStringDec(d[0], 4));
			}
		} else {
			lblModifResult.setText("-");
			txtMulti.setText("1.0000");
		}
	}

	private void selectMulti(String modif) {
		// The first element is the combined modifier; the second is read only for the two codes
		// tested below.
		String[] leModMultiple = BaseModif_allDAO.getInstance().findModMultipleFromLesMod(modif,this.mdTx);
		// For these two results no single modifier is shown and the label is reset to "-". The factor
		// comes from the second element. Otherwise the label shows the result and the factor is
		// shown unrounded.
		if (leModMultiple[0].equals("099") || leModMultiple[0].equals("062")) {
			lblModifResult.setText("-");
			double multiplicateur = BaseModif_allDAO.getInstance().finMultiplDesMods(this.mdTx, leModMultiple[1], this.dateActe);
			txtMulti.setText(MyNumberUtils.doubleToStringDec(multiplicateur, 4));
		} else {
			lblModifResult.setText(leModMultiple[0]);			
			double[] d=BaseModif_allDAO.getInstance().findMultiplDuMod(this.mdTx, leModMultiple[0], this.dateActe);
			txtMulti.setText(String.valueOf(d[0]));
		}
	}
	protected void btnPressed(int buttonId) {
		// Button 0 is OK, the first label given to MsgBox; any other button stores nothing, so the
		// getters keep earlier values, null if never set.
		if (buttonId == 0) {
			if (!lblModifResult.getText().equals("-")) {
				this.setModifiSimple(lblModifResult.getText());
				this.setModifiComplex("");
			} else {
				this.setModifiComplex(" - MOD " + this.noLine + "="+ txtModif.getBdText() + ".");
				// The fallback code is 062 when one of the typed codes appears in the MOD062
				// configuration, otherwise 099.
				if(this.hasMod62()){
					setModifiSimple("062");
				} else {
					setModifiSimple("099");
				}				
			}
			// The factor is stored as the field's text in both branches.
			this.setMultiplicateur(txtMulti.getText());
		}		
	}
	
	private boolean hasMod62(){
		boolean ret=false;
		IConfig_data config = FmedxBaseDAO.getInstance().getConfigValue("MOD062");
		// A missing MOD062 entry gives false.
		if (config != null) {
			for (int j=0;j<txtModif.getBdText().length()/3;j++){
			    // A plain substring test: a three-character chunk matches if it appears anywhere
			    // in var_value, and the first match ends the loop.
			    if (config.getVar_value().indexOf(txtModif.getBdText().substring(j*3,j*3+3)) > -1) {
			    	ret=true;
			    	break;
			    }
			} 
		}
		return ret;
	}

	public String getModifiSimple() {
		return modifiSimple;
	}

	public String getMultiplicateur() {
		return multiplicateur;
	}

	public void setModifiSimple(String modificateur) {
		this.modifiSimple=modificateur;
	}

	public void setMultiplicateur(String multiplicateur) {
		this.multiplicateur=multiplicateur;
	}

	public String getModifiComplex() {
		return modifiComplex;
	}

	public void setModifiComplex(String modifiComplex) {
		this.modifiComplex = modifiComplex;
	}

}
