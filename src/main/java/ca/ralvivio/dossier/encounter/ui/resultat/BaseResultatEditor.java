/*
 * Builds an abstract SWT editor for one lab result, with a note and history area on top and a tab
 * folder below that shows the result as styled text or as HTML. createMyControl creates the
 * widgets, wires their listeners and registers a shell resize listener, and dispose later releases
 * the fonts and that listener. The note and checkbox listeners share currentLaboProf and
 * currentProfessionnal to find the current professional's record for the result. The "+" button
 * fills the combo with related results, and picking one reloads both views. getStyleRange turns
 * result text into style ranges, and subclasses supply the document display and the
 * per-professional record lookup.
 */
package ca.ralvivio.dossier.encounter.ui.resultat;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IOpenPatientEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.readhl7.Doit;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BaseResultatEditor extends BaseEditor implements IOpenPatientEditor {
	static final String AVERTISSEMENT = Messages.getString("ResultatEditor.AVERTISSEMENT");
	static final String ERREUR = Messages.getString("ResultatEditor.ERREUR");
	
	private static final String EDITION = Messages.getString("BaseEncounterInfoControl.Edition");
	
	private static final String A_REGLER = Messages.getString("ResultatEditor.A_REGLER");
	protected static final String A_REGLER_TTT = Messages.getString("ResultatEditor.A_REGLER_TTT");

	
	
	/**
	 * Nothing in the code shown here reads or assigns this field.
	 */
	protected IProposalListener proposalListener;
    protected SourceViewer viewer;
    protected Font fontCourrier;
    protected Font fontCourrierBold;
    	
	/**
	 * Set to the selected text of the result viewer on a double-click, just before openPatient is
	 * called.
	 */
	protected String laboToSearch = null;
	protected AssistText txtNote;
	private FormButton cmdEditCompletionProposal;
	protected FormButton chkToResolve;
	
	protected SourceViewer viewerNotesAndHistoric;
	
    protected FormCombo cmbPrev;
	
	protected TabFolder folder;
	protected TabItem tabText;
	protected TabItem tabHl7;
	protected Browser webBrowserHl7;
	/**
	 * Holds the one-pixel step used when the form's vertical bar is moved; its sign flips on each
	 * move.
	 */
	protected int lastRezise = -1;
	/**
	 * Cached per-professional record for the shown result. Listeners fall back to
	 * getResultatsLaboTextProfessionnal when it is null or belongs to a professional other than
	 * currentProfessionnal.
	 */
	protected ResultatsLaboTextProfessionnal currentLaboProf = null;
	protected Professionnal currentProfessionnal = null;
	
	protected Composite compHtml;
	protected Composite compText;
	protected ScrolledComposite sc0;
	protected ScrolledComposite sc1;
    /**
     * Subtracted from the shell height to size the text and HTML areas; createMyControl sets it to
     * 280 before any layout uses it.
     */
    protected int heightCorrection = 285;
    
	@Override
	public void dispose() {
		super.dispose();
		
    	if(fontCourrier != null)
    		fontCourrier.dispose();
    	if(fontCourrierBold != null)
    		fontCourrierBold.dispose();
		
		// Pairs with the addListener at the end of createMyControl, so the shell stops calling
		// back into this editor after it closes.
		LibPlugin.getDefault().getShell().removeListener(SWT.Resize, this.lstShellResized);
	}
	
    /**
     * Resizes the text and HTML areas from the shell height; it is built in createMyControl and
     * registered on the shell there.
     */
    protected Listener lstShellResized;
	public void createMyControl(Composite parent) {
		heightCorrection = 280;
		// The form's own scroll bars are hidden because each tab scrolls its content in its own
		// ScrolledComposite.
		form.setAlwaysShowScrollBars(false);
		form.getVerticalBar().setVisible(false);
		form.getHorizontalBar().setVisible(false);
		
		FormLayout layout = new FormLayout ();
		layout.marginWidth = 10;
		layout.spacing = 5;
		layout.marginHeight = 5;

		parent.setLayout(layout);

	    
	    Section sectionGeneral = toolkit.createSection(parent, SWT.NONE);
	    sectionGeneral.setText(Messages.getString("BaseResultatEditor.NOTE_HISTORIC")); //$NON-NLS-1$
	    toolkit.createCompositeSeparator(sectionGeneral);
	    
	    Composite compNote = toolkit.createComposite(parent, SWT.NONE);
	    compNote.setLayout(new FormLayout());
	    
	    txtNote = new AssistText(compNote, toolkit);
		try {
	    	List<ICompletionProposalHibernate> lstCompletions = null;
	    	// With a person id on the current user, only that person's proposals are loaded;
	    	// otherwise every proposal of the type is loaded.
	    	if(DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
	    		lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
		    			BaseCompletionProposalTypeDAO.getInstance().findByControl(-39), 
		    			DossierHibernatePlugin.getCurrentUser().getIdPerson());
	    	else
	    		lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-39));
	    	
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		
		cmdEditCompletionProposal = new FormButton(compNote, EDITION, SWT.PUSH, toolkit);
		this.chkToResolve = new FormButton(compNote, A_REGLER, SWT.CHECK, toolkit);
		
		FormButton btnPlus = new FormButton(compNote, "+", SWT.PUSH, toolkit);
	
		cmbPrev = new FormCombo(compNote, SWT.PUSH, toolkit); 

		// Read-only viewer for notes and history, laid out to the right of the buttons.
		viewerNotesAndHistoric = new SourceViewer(compNote, null, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		viewerNotesAndHistoric.setEditable(false);
    	
		folder = new TabFolder(parent, SWT.NONE);
		
		tabText = new TabItem(folder, SWT.NONE);
		tabText.setText("Texte");
		
		compText = new Composite(folder, SWT.NONE);
		compText.setLayout(new FormLayout());
		
		tabHl7 = new TabItem(folder, SWT.NONE);
		tabHl7.setText("HTML");
		compHtml = new Composite(folder, SWT.NONE);
		compHtml.setLayout(new FormLayout());
		tabHl7.setControl(compHtml);
		
		sc0 = new ScrolledComposite(compText, SWT.H_SCROLL | SWT.V_SCROLL);
		sc1 = new ScrolledComposite(compHtml, SWT.H_SCROLL | SWT.V_SCROLL);
		// The result viewer's text widget becomes the content of sc0, so scrolling is done by sc0.
		viewer = new SourceViewer(sc0, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		tabText.setControl(compText);
		
		viewer.setEditable(false);
		sc0.setContent(viewer.getTextWidget());
		sc0.setExpandVertical(true);
		sc0.setExpandHorizontal(true);

		// The browser becomes the content of sc1, so sc1 scrolls the rendered HTML.
		this.webBrowserHl7 = new Browser(sc1, SWT.NONE);
		sc1.setContent(this.webBrowserHl7);
			
		sc1.setExpandVertical(true);
		sc1.setExpandHorizontal(true);
		
		this.webBrowserHl7.addTitleListener(new TitleListener(){public void changed(TitleEvent event) {System.out.println("title event");}});
		
		form.getVerticalBar().addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			public void widgetSelected(SelectionEvent event) {
				Point p = BaseResultatEditor.this.webBrowserHl7.getSize();
				// Flipping the sign makes the browser height go up by one pixel, then down by one,
				// and so on. Starting from -1, the first move sets +1 and the next sets -1, so the
				// height never drifts more than one pixel from where it started.
				BaseResultatEditor.this.lastRezise = -BaseResultatEditor.this.lastRezise;
				BaseResultatEditor.this.webBrowserHl7.setSize(p.x, p.y + BaseResultatEditor.this.lastRezise);

			}});
		

		
		lstShellResized = new Listener(){
			public void handleEvent(Event event) {
				// Skips the work once the shell or the text composite is disposed, because a
				// resize event can come in after this editor has closed.
				if((LibPlugin.getDefault().getShell() != null) && (!LibPlugin.getDefault().getShell().isDisposed()) && 
						(compText != null) && (!compText.isDisposed())
						){
					FormData data = new FormData();
					data.top = new FormAttachment(0);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					// Each of the four areas gets the same height, for example a 900-pixel shell
					// minus 280 gives 620. heightCorrection is read on every event, so a later
					// change takes effect at the next resize.
					data.height = LibPlugin.getDefault().getShell().getSize().y - BaseResultatEditor.this.heightCorrection;
					BaseResultatEditor.this.compText.setLayoutData(data);
					
					data = new FormData();
					data.top = new FormAttachment(0);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					data.height = LibPlugin.getDefault().getShell().getSize().y - BaseResultatEditor.this.heightCorrection;
					BaseResultatEditor.this.compHtml.setLayoutData(data);
					
					data = new FormData();
					data.top = new FormAttachment(0);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					data.height = LibPlugin.getDefault().getShell().getSize().y - BaseResultatEditor.this.heightCorrection;
					BaseResultatEditor.this.sc0.setLayoutData(data);
	
					data = new FormData();
					data.top = new FormAttachment(0);
					data.left = new FormAttachment(0);
					data.right = new FormAttachment(100);
					data.height = LibPlugin.getDefault().getShell().getSize().y - BaseResultatEditor.this.heightCorrection;
					BaseResultatEditor.this.sc1.setLayoutData(data);
				}
			}};
		
		
		
		txtNote.getStyledText().addModifyListener(new ModifyListener(){
				public void modifyText(ModifyEvent event) {
					ResultatsTextLabo labo = (ResultatsTextLabo)getEditorInput();
					
					// Starts from the cached record and fetches the current professional's record
					// only when no record is cached or the cached one belongs to someone else.
					ResultatsLaboTextProfessionnal r = currentLaboProf;
					if(currentProfessionnal != null && (r == null || r.getProfessionnal().getId().intValue() != currentProfessionnal.getId().intValue()))
						r = getResultatsLaboTextProfessionnal(labo.getId());
					
					// The editor is dirty only when a record exists and its stored note differs
					// from the typed text; with no record it is never dirty.
					if((r != null) && (!r.getNote().equals(txtNote.getText())))
						setDirty(true);
					else
						setDirty(false);
					
				}});
		
		viewer.getTextWidget().setDoubleClickEnabled(true);
		
		viewer.getTextWidget().addMouseListener(new MouseListener(){
		       public void mouseUp(MouseEvent e) {
		      }

		      public void mouseDoubleClick(MouseEvent event) {
		    	  // A double-click selects a word; that word is stored before openPatient runs.
		    	  laboToSearch = viewer.getTextWidget().getSelectionText();
		    	  openPatient();
		      }

		      public void mouseDown(MouseEvent e) {
		      }  		
		});

		this.cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-39));
			}});
		
		this.chkToResolve.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent s) {
				ResultatsTextLabo labo = (ResultatsTextLabo)getEditorInput();
				ResultatsLaboTextProfessionnal r = currentLaboProf;
				// Resolves the record the same way as the note listener does.
				if(currentProfessionnal != null && (r == null || r.getProfessionnal().getId().intValue() != currentProfessionnal.getId().intValue()))
					r = getResultatsLaboTextProfessionnal(labo.getId());
				
				// With no record, the status is left untouched; otherwise checking sets "to solve"
				// and unchecking sets "seen".
				if(r != null){
					ResultatsDAO.getInstance().setLaboStatus(labo, currentProfessionnal,  
							((Button)s.widget).getSelection() ? 
									ResultatsLaboTextProfessionnal.STATUS.STATUS_TO_SOLVE : 
									ResultatsLaboTextProfessionnal.STATUS.STATUS_SEEN, true);
					
				}
			}});
		
		btnPlus.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// Fetches the results that share this result's lab number, then rebuilds the combo
				// from scratch.
				List<ResultatsTextLabo> lst = ResultatsDAO.getInstance().getValTextPartial(((ResultatsTextLabo)getEditorInput()).getLabNo());
				
				BaseResultatEditor.this.cmbPrev.myCombo.removeAll();

				if(lst.size() > 0){
					int activeLabo = -1;
					int actualLaboId = ((ResultatsTextLabo)getEditorInput()).getLabFileNameId().intValue();
					for(int i = 0; i < lst.size(); i++){
						// Each entry shows its file name id, and the editor's own result gets a
						// leading "*". For example, ids 12, 15 and 17 with 15 open give "12",
						// "*15" and "17", and index 1 is selected.
						String text = lst.get(i).getLabFileNameId().toString();
						if(actualLaboId == lst.get(i).getLabFileNameId().intValue()){
							text = new StringBuilder("*").append(text).toString();
							activeLabo = i;
						}
						BaseResultatEditor.this.cmbPrev.myCombo.add(text);
						// The result object is stored under its index as a string key; the combo's
						// selection listener reads it back with the same key.
						BaseResultatEditor.this.cmbPrev.myCombo.setData("" + i, lst.get(i));
					}
					
					if(activeLabo > -1){
						BaseResultatEditor.this.cmbPrev.select(activeLabo);
					}
				}	
			}});
		
		cmbPrev.myCombo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// Looks up the result stored for the selected index; a null result leaves the
				// views as they are.
				ResultatsTextLabo labo = (ResultatsTextLabo)cmbPrev.myCombo.getData("" + cmbPrev.getSelectionIndex());
				
				if(labo != null){
					// The note stays editable only when the chosen result is the one this editor
					// was opened on, matched by file name id.
					boolean isTheOne = ((ResultatsTextLabo)getEditorInput()).getLabFileNameId().intValue() == labo.getLabFileNameId().intValue();							
					String texte = labo.getLabTextVal();
					String hl7 = labo.getLabHl7Val();
					// A null HL7 value or an empty text empties the browser page or the text.
					if(hl7 != null) {
						// The HL7 text is converted to HTML, and loadWebBrowser decides whether
						// the returned string is a path or markup.
						Doit d = new Doit();
						String htmlText = d.getHtmlFromHl7(hl7);
						loadWebBrowser(htmlText);
					} else {
						loadWebBrowser("");
					}
					
					if(StringUtils.isNotEmpty(texte)){
						Document doc = new Document(texte);
						// Passes false, so the viewer does not scroll to the top.
						setDocument(doc, false);
					} else {
						setDocument(new Document(""), false);
					}
					
					txtNote.getStyledText().setEditable(isTheOne);
				}
			}});
		
		// Registered last, after every control it resizes exists; dispose removes it.
		LibPlugin.getDefault().getShell().addListener(SWT.Resize, lstShellResized);

	    FormData data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0);
	    data.right = new FormAttachment(100);
	    sectionGeneral.setLayoutData(data);

	    data = new FormData();
	    data.top = new FormAttachment(sectionGeneral);
	    data.left = new FormAttachment(0);
	    data.right = new FormAttachment(100);
	    // The note area is a fixed 64-pixel band under the section header, and the folder takes
	    // everything below it.
	    data.height = 64;
	    compNote.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(compNote, 0);
	    data.left = new FormAttachment(0);
	    data.right = new FormAttachment(100);
	    data.bottom = new FormAttachment(100);
	    folder.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(100);
	    // Initial sizes use the same shell-height-minus-correction rule as the resize listener.
	    data.height = parent.getShell().getSize().y - this.heightCorrection;	    
	    this.compText.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(100);
	    data.height = parent.getShell().getSize().y - this.heightCorrection;	    
	    this.compHtml.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(100);
	    data.height = parent.getShell().getSize().y - this.heightCorrection;	    
	    this.sc0.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(100);
	    data.height = parent.getShell().getSize().y - this.heightCorrection;	    
	    this.sc1.setLayoutData(data);
	    
	    
	    
	    data = new FormData();
	    data.top = new FormAttachment(0, 2);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(100);
	    data.bottom = new FormAttachment(100);
	    viewer.getTextWidget().setLayoutData(data);
		
	    data = new FormData();
	    data.top = new FormAttachment(0);
	    data.left = new FormAttachment(0); 
	    data.right = new FormAttachment(50, -84);
	    data.bottom = new FormAttachment(100);
	    // The note box spans from the left edge to 84 pixels short of the middle.
	    txtNote.getControl().setLayoutData(data);
	    
	    data = new FormData();
	    // The edit button, the checkbox and the "+" button with the combo are stacked in the
	    // column right of the note box. Mac gets taller buttons.
	    data.top = new FormAttachment(0, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(txtNote.getControl());
	    data.height = LibPlugin.ON_MAC ? 30 : 20;
	    data.width = 110;
	    cmdEditCompletionProposal.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(cmdEditCompletionProposal, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(txtNote.getControl(), 3);
	    chkToResolve.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(chkToResolve, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(txtNote.getControl());
	    data.width = LibPlugin.ON_MAC ? 28 : 20;
	    data.bottom = new FormAttachment(txtNote.getControl(), 3, SWT.BOTTOM);
	    btnPlus.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(chkToResolve, LibPlugin.getAjustedPosition());
	    data.left = new FormAttachment(btnPlus, 1);
	    data.right = new FormAttachment(viewerNotesAndHistoric.getTextWidget());
	    data.bottom = new FormAttachment(txtNote.getControl(), 1, SWT.BOTTOM);
	    // The combo fills the space from the "+" button to the history viewer and ends at the note
	    // box's bottom.
	    cmbPrev.setLayoutData(data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(0, -1);
	    data.left = new FormAttachment(cmdEditCompletionProposal, 1);
	    data.right = new FormAttachment(100);
	    data.bottom = new FormAttachment(100, 1);
	    // The history viewer starts right of the edit button and runs to the right edge.
	    viewerNotesAndHistoric.getTextWidget().setLayoutData(data);
	    
	    // Called after every widget and listener above is in place, handing back the input the
	    // editor already holds.
	    setEditorInput(getEditorInput());
	}
	
	/**
	 * Saves one log entry with the login's access log, the current time in milliseconds and the
	 * text "Labo vu: " followed by action.
	 */
	public void doLog(String action){
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(Calendar.getInstance().getTimeInMillis());
		editorLog.setValue(new StringBuilder("Labo vu: ").append(action).toString());
		editorLog.save();
	}
	
	/**
	 * Subclasses supply how the current professional's seen state is recorded.
	 */
	abstract void setPatientImageProfessionnalSeenState();
	/**
	 * Called with the result's id when the cached record is missing or belongs to another
	 * professional; a null return makes the listeners do nothing.
	 */
	abstract ResultatsLaboTextProfessionnal getResultatsLaboTextProfessionnal(Integer id);
	
	/**
	 * Matches a lone B or H with a space on each side. Any line holding such a match is drawn in
	 * bold red by getStyleRange.
	 */
	final Pattern pattern = Pattern.compile("([ ][B][ ])|([ ][H][ ])");
	/**
	 * Greedy and DOTALL, so the match runs from the first four underscores to the last
	 * RENSEIGNEMENTS, across lines.
	 */
	final Pattern ppWhiteDemo = Pattern.compile("([_][_][_][_]).*([R][E][N][S][E][I][G][N][E][M][E][N][T][S])", Pattern.DOTALL | Pattern.MULTILINE);
	/**
	 * Evaluated once per editor instance when it is constructed, by checking whether demolabo.txt
	 * exists in the home folder.
	 */
	final boolean isDemo = new File(new StringBuilder(String.valueOf(LibPlugin.MEDOFFICE_HOME)).append("demolabo.txt").toString()).exists();
    protected StyleRange[] getStyleRange(String texte, boolean toPrint){
		 // These fields are replaced on every call, and dispose releases whichever fonts they hold
		 // at that point.
		 fontCourrier = LibPlugin.getDefault().getFont("Courier New", this.getFontSize(toPrint), SWT.NONE);
		 fontCourrierBold = LibPlugin.getDefault().getFont("Courier New", this.getFontSize(toPrint), SWT.BOLD);
		 TextStyle style = new TextStyle();
		 String texteR = StringUtils.reverse(texte);
		 
		 List<StyleRange> l = new ArrayList<StyleRange>();
		 int newStart = 0;
		 
		 // For an admin user or in demo mode, everything before the last RENSEIGNEMENTS is
		 // coloured white, and styling afterwards starts there.
		 if(DossierHibernatePlugin.getCurrentUser().isInfodataAdmin() || isDemo) {
    		Matcher mNom = ppWhiteDemo.matcher(texte);
    		if(mNom.find()) {
    			StyleRange srNom = new StyleRange(style);
    			srNom.start = 0;
    			srNom.length = mNom.end() - 14; //RENSEIGNEMENTS
    			srNom.foreground = LibPlugin.white;
    			newStart = mNom.end() - 14;
    			l.add(srNom);
    		}
		}
		
		int textLen = texte.length();
		Matcher m = pattern.matcher(texte);
 		
		// This base range is built but never added to the returned list.
		StyleRange sr = new StyleRange(style);
		sr.start = newStart;
		sr.length = textLen;
		sr.font = fontCourrier;
		
		// horsRange marks where the next black stretch begins, and startSr1 remembers the last
		// styled line start.
		int horsRange = newStart + 1;
		int startSr1 = -1;
		StyleRange sra ;
		while (m.find()) {			
			// Searching the reversed text from textLen minus m.start() finds the newline before
			// the match, and the subtraction gives the first index of the match's line. In "abc\nX
			// B 5\nyz" (length 12) the match starts at 5, giving start 4 and fin 9. With no
			// earlier newline, start becomes textLen plus one, so first-line matches are not
			// styled.
			int start = textLen - StringUtils.indexOf(texteR, "\n", textLen - m.start());
			int fin = StringUtils.indexOf(texte, "\n", m.start());
			
			// fin is -1 on a last line without a newline, so such matches are skipped. Matching
			// startSr1 skips a second marker on a line already styled.
			if((fin > start) && (startSr1 != start)){
				startSr1 = start;
			
				// In the example, horsRange is 1 and start is 4, so black covers indices 1 to 2
				// and red bold covers 4 to 8. horsRange then moves to 10.
				if(horsRange + 2 < start) {
					sra = new StyleRange(horsRange, start - horsRange - 1, LibPlugin.black, null);
					sra.font = fontCourrier;
					l.add(sra);
				}
				horsRange = fin + 1;
				
				sra = new StyleRange(start, fin - start , LibPlugin.red, null);
				sra.font = fontCourrierBold;
				l.add(sra);
			}
		}
		
		// The tail after the last red line is black, stopping one character short of the end; in
		// the example that is index 10 only.
		if(horsRange < texte.length()) {
			sra = new StyleRange(horsRange, texte.length() - horsRange - 1, LibPlugin.black, null);
			sra.font = fontCourrier;
			l.add(sra);
		}
		
		StyleRange[] srs = new StyleRange[l.size()];
		int i = 0;
		for(StyleRange sr1 :l) {
			srs[i] = sr1;
			i++;
		}
		
		return srs;
    }

    /**
     * Print size is five points smaller, for example 12 on screen gives 7 when printing.
     */
    protected int getFontSize(boolean toprint){
    	int s = LibPlugin.getFontSize();
    	if(toprint)
    		s -= 5;
    	
    	return s;
    }
    
	/**
	 * Shows doc in the result viewer; scrollToTop chooses whether the view moves back to the top.
	 */
	protected abstract void setDocument(Document doc, boolean scrollToTop);
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);
	
	/**
	 * htmlText must not be null; an empty string shows a blank page.
	 */
	protected void loadWebBrowser(String htmlText){
		// A string starting with "ON_MAC" is taken as a path relative to the home folder, after
		// the first colon. For example "ON_MAC:x.html" loads MEDOFFICE_HOME plus "x.html", and the
		// file is deleted when the browser is disposed.
		if(htmlText.startsWith("ON_MAC")){
			this.webBrowserHl7.setUrl(new StringBuilder(String.valueOf(LibPlugin.MEDOFFICE_HOME)).append(htmlText.substring(htmlText.indexOf(":") + 1)).toString());
			this.webBrowserHl7.addDisposeListener(new DisposeListener(){
				public void widgetDisposed(DisposeEvent event) {
					new File(new StringBuilder(String.valueOf(LibPlugin.MEDOFFICE_HOME)).append(htmlText.substring(htmlText.indexOf(":") + 1)).toString()).delete();
				}});
		}
		else if(htmlText.endsWith(".html")){
			// A string ending in ".html" is loaded as a URL and the file at that path is deleted
			// on dispose. Each call adds another dispose listener.
			this.webBrowserHl7.setUrl(htmlText);
			this.webBrowserHl7.addDisposeListener(new DisposeListener(){
				public void widgetDisposed(DisposeEvent event) {
					new File(htmlText).delete();
				}});
		}
		else{
			// Anything else is rendered directly as HTML markup.
			this.webBrowserHl7.setText(htmlText);
		}	
	}
}
