package ca.ralvivio.dossier.examination.ui.measurement;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IMCGraph;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.examination.ui.BaseEditorControl;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Fenêtre de saisie des mesures : Fenêtre contenant les zones de saisie de
 * mesures (taille, poids, IMC, tour de taille et circonférence tête). Cette
 * fenêtre permet également de saisir une remarque
 */
public class MeasurementEditorControl extends BaseEditorControl {

    private static final String POIDS = Messages
            .getString("MeasurementEditorControl.POIDS"); //$NON-NLS-1$

    private static final String KG = Messages
            .getString("MeasurementEditorControl.KG"); //$NON-NLS-1$

    private static final String TAILLE = Messages
            .getString("MeasurementEditorControl.TAILLE"); //$NON-NLS-1$

    private static final String CM = Messages
            .getString("MeasurementEditorControl.CM"); //$NON-NLS-1$

    private static final String TOUR_DE_TAILLE = Messages
            .getString("MeasurementEditorControl.TOUR_DE_TAILLE"); //$NON-NLS-1$

    private static final String CIRC_TETE = Messages
            .getString("MeasurementEditorControl.CIRC_TETE"); //$NON-NLS-1$

    private static final String NOTE = Messages
            .getString("MeasurementEditorControl.NOTE"); //$NON-NLS-1$

    private static final String IMC = Messages
            .getString("MeasurementEditorControl.IMC"); //$NON-NLS-1$

    private static final String EDITION = Messages
            .getString("MeasurementEditorControl.EDITION"); //$NON-NLS-1$
    private static final String VIDE = Messages
            .getString("MeasurementEditorControl.VIDE"); //$NON-NLS-1$

    private static final String SAISIR_EN_LIVRE = Messages
            .getString("MeasurementEditorControl.SAISIR_EN_LIVRE"); //$NON-NLS-1$

    private static final String SAISIR_EN_POUCES = Messages
            .getString("MeasurementEditorControl.SAISIR_EN_POUCES"); //$NON-NLS-1$

    protected FormLabel lblWeight;
    protected FormLabel lblHeight;
    protected FormLabel lblKG;
    protected FormLabel lblCM;
    protected FormLabel lblWaistMeasurement;
    protected FormLabel lblHeadCirc;
    protected FormLabel lblNote;
    protected FormLabel lblIMC;
    protected FormLabel lblIMCOut;

    /**
    * Zone de saisie du poids
    */
    protected FormMaskedText txtWeight;

    /**
     * Zone de saisie de la taille
     */
    protected FormMaskedText txtHeight;

    /**
    * Zone de saisie du tour de taille
    */
    protected FormMaskedText txtWaistMeasurement;

    /**
    * Zone de saisie de la la circonférence de la tête
    */
    protected FormMaskedText txtHeadCirc;

    /**
    * Zone de saisie d'une remarque complémentaire
    */
    protected AssistText txtNote;

    private FormButton cmdEditCompletionProposal;

    private IMCGraph imcGraph;
    protected boolean isModify = false;

    /**
     * Constructeur
     *
     * @param parent Le composite où il y a le contrôle
     * @param toolkit Le toolkit qui permet d'utiliser un formulaire
     */
    public MeasurementEditorControl(Composite parent, FormToolkit toolkit,
            EncounterAnchor currentEncounterAnchor) {
        super(parent, toolkit, currentEncounterAnchor);
    }

    /**
     * Pour calculer l'indice de masse corporelle (IMC)
     *
     *
     * @return String : L'indice de masse corporelle
     */
    protected String calculIMC() {
        // Body mass index: weight in kg divided by the square of height in metres. For example, 70
        // kg and 175 cm give 70 / 1.75² = 22.857, shown as "22.9".
        double mycalculIMC = 0;
        // VIDE is returned whenever weight or height is zero, empty or not numeric.
        String rep = VIDE;

        // Both fields are parsed on every call, because & does not short-circuit.
        if (getTxtWeight().floatValue() > 0 & getTxtHeight().floatValue() > 0) {
            mycalculIMC = getTxtWeight().floatValue()
                    / Math.pow(getTxtHeight() / 100F, 2);

            // The exact binary value of the double is rounded half-up to one decimal, so a result
            // near x.x5 may round either way.
            rep = new BigDecimal(mycalculIMC)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // The graph is only updated when both values are positive, so otherwise it keeps its
            // last point. imcGraph must exist before weight or height can hold positive text.
            this.imcGraph.setImc(getTxtWeight(), getTxtHeight(), mycalculIMC);
        }
        return rep;
    }

    /**
    * Pour retourner une valeur reel (float) à partir d'un nombre en forme
    * String
    *
    * @param s La valeur (String) que vous voulez convertir en Float
    * @return Float : La valeur si la forme string est bien réel (float).
    *         Autrement on returne la valeur 0.
    */
    public Float returnFloat(String s) {
        // A new Float of 0 is the result for empty or non-numeric text. A null argument fails at
        // s.length().
        Float f = new Float(0);

        // remplacer tous , par .
        // Vérifer si la valeur est valide
        // On retourne le réel du string
        if (s.length() > 0)
            s = StringUtils.replaceChars(s, ',', '.');
        if (!GenericValidator.isFloat(s)) {
            return f;
        }

        f = new Float(NumberUtils.toFloat(s));
        return f;
    }

    @Override
    public void setFocusOnFirst() {
        txtWeight.setFocus();
    }

    /**
     * Récupérer la taille. Si la taille est vide ou une valeur non numérique,
     * le taille est « 0 »
     *
     * @return Float : La valeur de la taille
     *
     */
    public Float getTxtHeight() {
        return returnFloat(txtHeight.getText());
    }

    /**
     * Récupérer le tour de taille. Si le tour de taille est vide ou une valeur
     * non numérique, le tour de taille est « 0 »
     *
     * @return Float : La valeur du tour de taille
     *
     */
    public Float getTxtWaistMeasurement() {
        return returnFloat(txtWaistMeasurement.getText());
    }

    /**
     * Récupérer le poids. Si le poids est vide ou une valeur non
     * numérique, le poids est « 0 »
     *
     * @return Float : La valeur du poids
     *
     */
    public Float getTxtWeight() {
        // Weight and head circumference are trimmed before parsing; height and waist are not.
        return returnFloat(txtWeight.getText().trim());
    }

    /**
     * Récupérer la circonférance de la tête. Si la circonférance de la tête est
     * vide ou une valeur non numérique, la circonférance est « 0 »
     *
     * @return Float : La valeur de la circonférance de la tête
     *
     */
    public Float getTxtHeadCirc() {
        return returnFloat(txtHeadCirc.getText().trim());
    }

    /**
     * Récupérer la remarque. Si la longueur de la remarque est supérieure à la
     * limite maximum (32671) la remarque serait une sous-string
     * du valeur original
     *
     * @return String : La valeur de la remarque
     *
     */
    public String getTxtNote() {
        // Truncation writes back into the control, so reading the note can change what it
        // displays. For example, 40000 characters become the first 32671.
        if (txtNote.getText().length() > 32671)
            txtNote.setText(
                    txtNote.getText().substring(0, 32671));

        return txtNote.getText();
    }

    /**
     * Mettre à jour la valeur de txtHeight
     *
     * @param value La valeur à mettre à jour
     *
     */
    public void setTxtHeight(Float value) {
        // value must not be null. Float.toString gives "70.0" for 70. Setting weight or height
        // fires the modify listener, which recomputes the IMC.
        txtHeight.setText(value.toString());
    }

    /**
     * Mettre à jur la valeur du tour de taille
     *
     * @param value Le tour de taille à mettre à jour
     *
     */
    public void setTxtWaistMeasurement(Float value) {
        txtWaistMeasurement.setText(value.toString());
    }

    /**
     * Mettre à jour la valeur du poids
     *
     * @param value Le poids à mettre à jour
     *
     */
    public void setTxtWeight(Float value) {
        txtWeight.setText(value.toString());
    }

    /**
     * Mettre à jour la valeur du circonférence de tête
     *
     * @param value Le circonférence de tête à mettre à jour
     *
     */
    public void setTxtHeadCirc(Float value) {
        txtHeadCirc.setText(value.toString());
    }

    /**
     * Mettre à jour la valeur de la remarque
     *
     * @param value La remarque à mettre à jour
     *
     */
    public void setTxtNote(String value) {
        // The same 32671-character cap as getTxtNote is applied after setting the text.
        txtNote.setText(value);
        if (txtNote.getText().length() > 32671)
            txtNote.setText(
                    txtNote.getText().substring(0, 32671));

    }

    /**
     * Mettre à jour la valeur du IMC
     *
     * @param value Le IMC à mettre à jour
     *
     */
    public void setLblIMCOut(String value) {
        lblIMCOut.setText(value);
    }

    @Override
    public void addProposalListener(IProposalListener listener) {
        // Kept so it can be attached again after the proposal list is rebuilt.
        this.proposalListener = listener;
        txtNote.addProposalListener(listener);
    }

    /**
     * Permet de modifier les choix de sélection d'un mot clavier. La classe va
     * récupérer le texte qui est sous la mise en évidence pour l'ajouter dans
     * l'éditeur
     *
     * @see IProposalListener
     * @see ICompletionEditor
     * @see ICompletionProposalListener
     */
    @Override
    protected void btnEditCompletionProposalSelected(CompletionProposalType type) {

        try {
            // The selected note text becomes the text of the proposal being edited.
            String text = txtNote.getStyledText().getSelectionText();
            type.setText(text);

            ICompletionEditor theEditor = (ICompletionEditor) LibPlugin
                    .getDefault().openEditor(type,
                    "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");

            theEditor.addCompletionProposalListener(
                    new ICompletionProposalListener() {

                        @Override
                        public void proposalListChanged(
                                List<ICompletionProposalHibernate> lstProposals) {
                            // The note's proposals are replaced, not merged, each time the editor
                            // reports a change. The stored listener is then attached again.
                            txtNote.clearCompletionProposalList();
                            txtNote.addCompletionProposals(lstProposals);
                            txtNote.addProposalListener(MeasurementEditorControl.this.proposalListener);
                        }

                    });

        } catch (PartInitException e) {
            // If the editor cannot open, the error is only logged and the note is left as it was.
            LibPlugin.log("Erreur", e);
        }
    }

    @Override
    public boolean isModify() {
    	// Set true by any key release in weight, height, waist, head circumference or note.
    	// Values set through code do not set it.
    	return isModify;
    }

    @Override
    public void setModify(boolean isModify) {
    	this.isModify = isModify;
    }

    /**
     * Ajouter les contrôles qui change la fenètre
     *
     *
     */
    @Override
    protected void createPartControl(Composite parent) {
        FormLayout formLayout = new FormLayout();
        formLayout.spacing = 5;
        setLayout(formLayout);
        toolkit.adapt(this);

        FormData data;
        lblWeight = new FormLabel(this, POIDS, SWT.NULL, toolkit);
        lblKG = new FormLabel(this, KG, SWT.NULL, toolkit);

        lblHeight = new FormLabel(this, TAILLE, SWT.NULL, toolkit);
        lblCM = new FormLabel(this, CM, SWT.NULL, toolkit);
        lblWaistMeasurement = new FormLabel(this, TOUR_DE_TAILLE, SWT.NULL, toolkit);
        lblHeadCirc = new FormLabel(this, CIRC_TETE, SWT.NULL, toolkit);
        lblNote = new FormLabel(this, NOTE, SWT.NULL, toolkit);
        lblIMC = new FormLabel(this, IMC, SWT.NULL, toolkit);
        FormLabel lblCMwaist = new FormLabel(this, CM, SWT.NULL, toolkit);
        FormLabel lblCMHead = new FormLabel(this, CM, SWT.NULL, toolkit);
        // Only weight and height get this listener, since they are the only inputs to the IMC.
        ModifyListener modifyListener = new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                lblIMCOut.setText(calculIMC());
            }

        };

        // Weight and height receive listeners before lblIMCOut and imcGraph exist. No text may be
        // set on them before both are created, or the listener dereferences null.
        txtWeight = new FormMaskedText(this, toolkit,
                MaskedText.toLength('#', 5), MaskedText.VALID_NOT,
                1);
        txtWeight.addModifyListener(modifyListener);
        txtHeight = new FormMaskedText(this, toolkit,
                MaskedText.toLength('#', 5), MaskedText.VALID_NOT,
                1);
        txtHeight.addModifyListener(modifyListener);

        txtWaistMeasurement = new FormMaskedText(this, toolkit,
                MaskedText.toLength('#', 5), MaskedText.VALID_NOT,
                1);
        txtHeadCirc = new FormMaskedText(this, toolkit,
                MaskedText.toLength('#', 5), MaskedText.VALID_NOT,
                1);

        // Target of the modify listener; it must exist before weight or height text changes.
        lblIMCOut = new FormLabel(this, "", SWT.BORDER | SWT.SHADOW_OUT, toolkit); //$NON-NLS-1$

        txtNote = new AssistText(this, toolkit);
        // Typing in the note is capped at 100 characters. The 32671 cap applies to text set
        // through setTxtNote.
        txtNote.getStyledText().setTextLimit(100);
        cmdEditCompletionProposal = new FormButton(this, EDITION,
                SWT.PUSH, toolkit);

        cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // -9 : type de proposition des notes de mesure
                btnEditCompletionProposalSelected(
                        BaseCompletionProposalTypeDAO.getInstance()
                                .findByControl(-9));
            }
        });

        imcGraph = new IMCGraph(this, this.toolkit);

        // Ajout des controles au keyListener
        controlToAddKeyListener.add(txtWeight.myText);
        controlToAddKeyListener.add(txtHeight.myText);
        controlToAddKeyListener.add(txtWaistMeasurement.myText);
        controlToAddKeyListener.add(txtNote.getStyledText());

        // Double-clic : saisie en livres (0) ou en pouces (1)
        txtWeight.myText.addMouseListener(new MouseAdapter() {

                    @Override
            public void mouseDoubleClick(MouseEvent e) {
                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), txtWeight,
                        EnglishSystemDialog.WEIGHT);

            }
        });

        txtHeight.myText.addMouseListener(new MouseAdapter() {

                    @Override
            public void mouseDoubleClick(MouseEvent e) {
                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), txtHeight,
                        EnglishSystemDialog.LENGTH);

            }
        });

        txtHeadCirc.myText.addMouseListener(new MouseAdapter() {

                    @Override
            public void mouseDoubleClick(MouseEvent e) {
                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), txtHeadCirc,
                        EnglishSystemDialog.LENGTH);

            }
        });

        txtWaistMeasurement.myText.addMouseListener(new MouseAdapter() {

                    @Override
            public void mouseDoubleClick(MouseEvent e) {
                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), txtWaistMeasurement,
                        EnglishSystemDialog.LENGTH);

            }
        });

        KeyAdapter klist = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
            	isModify = true;
            }
        };

        txtWeight.addKeyListener(klist);
        txtHeight.addKeyListener(klist);
        txtWaistMeasurement.addKeyListener(klist);
        txtHeadCirc.addKeyListener(klist);
        txtNote.getStyledText().addKeyListener(klist);

        // *****************************************************************
        // Layout
        // *****************************************************************
        data = new FormData();
        // Columns are placed by percentage of the width: weight at 1–15 %, height at 20–35 %, head
        // circumference at 40–55 %. Each unit label sits 2 pixels right of its field.
        data.top = new FormAttachment(0, 0);
        data.left = new FormAttachment(1, 0);
        lblWeight.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblWeight, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(15, 0);
        txtWeight.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblWeight, 2);
        data.left = new FormAttachment(15, 2);
        lblKG.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.left = new FormAttachment(20, 0);
        lblHeight.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblHeight, 0);
        data.left = new FormAttachment(20, 0);
        data.right = new FormAttachment(35, 0);
        txtHeight.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblHeight, 2);
        data.left = new FormAttachment(35, 2);
        lblCM.setLayoutData(data);

        // *****************************************************************
        // Head circ
        data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.left = new FormAttachment(40, 0);
        lblHeadCirc.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblHeadCirc, 0);
        data.left = new FormAttachment(40, 0);
        data.right = new FormAttachment(55, 0);
        txtHeadCirc.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblHeadCirc, 2);
        data.left = new FormAttachment(55, 2);
        lblCMHead.setLayoutData(data);

        // *****************************************************************
        // Waist circ
        data = new FormData();
        // The second row starts under the height field: waist at 1–15 % and the IMC output at 20
        // %, fixed at 70 pixels wide.
        data.top = new FormAttachment(txtHeight, 0);
        data.left = new FormAttachment(1, 0);
        lblWaistMeasurement.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblWaistMeasurement, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(15, 0);
        txtWaistMeasurement.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblWaistMeasurement, 2);
        data.left = new FormAttachment(15, 2);
        lblCMwaist.setLayoutData(data);

        // *****************************************************************
        // IMC
        data = new FormData();
        data.top = new FormAttachment(txtHeight, 0);
        data.left = new FormAttachment(20, 0);
        lblIMC.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblIMC, 0);
        data.left = new FormAttachment(20, 0);
        data.width = 70;
        lblIMCOut.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtWaistMeasurement, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(50, 0);
        lblNote.setLayoutData(data);
        // The note spans 1–80 % and is 30 pixels high. The edit button is attached to its right
        // edge, and the 500×500 graph sits below it.
        data = new FormData();
        data.top = new FormAttachment(lblNote, 0);
        data.left = new FormAttachment(1, 0);
        data.right = new FormAttachment(80, 0);
        data.height = 30;
        txtNote.getControl().setLayoutData(data);

        // Graphique
        data = new FormData();
        data.top = new FormAttachment(txtNote.getControl(), 0);
        data.left = new FormAttachment(0, 0);
        data.width = 500;
        data.height = 500;
        imcGraph.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblNote, 0);
        data.left = new FormAttachment(txtNote.getControl(), 0);
        data.width = 70;
        cmdEditCompletionProposal.setLayoutData(data);
    }

    /**
     * Récuperer les complétions proposées par l'utilisateur.
     *
     */
    @Override
    public void setCompletionProposals() {
        try {
            User user = DossierHibernatePlugin.getCurrentUser();
            List<ICompletionProposalHibernate> lstCompletions = null;

            // For a user linked to a person, only that user's proposals in the encounter and
            // patient languages are loaded. Otherwise every proposal of this type is loaded.
            if (user.getIdPerson() != null) {
                lstCompletions = BaseCompletionProposalDAO.getInstance()
                        .findByTypeAndUserAndLangue(
                                BaseCompletionProposalTypeDAO.getInstance().findByControl(
                                        -9),
                                DossierHibernatePlugin.getCurrentUser(),
                                getEncounter().getLanguage(),
                                getEncounter().getPatient().getPerson().getLanguageCode());
            } else {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
                        BaseCompletionProposalTypeDAO.getInstance()
                                .findByControl(-9));
            }

            txtNote.addCompletionProposals(lstCompletions);

        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

    }

    /**
     * Afficher un menu permettant de saisir la valeur en livres
     */
    protected Menu showMenuLbs(final FormMaskedText text) {
        Menu menu = new Menu(text);
        // The menu is shown as soon as it is built. Its item opens the same dialog as a
        // double-click on the field, with the same mode codes: 0 for pounds, 1 for inches.
        menu.setVisible(true);

        final MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(SAISIR_EN_LIVRE);

        item.addSelectionListener(new SelectionAdapter() {

                    @Override
            public void widgetSelected(SelectionEvent e) {

                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), text,
                        EnglishSystemDialog.WEIGHT);

            }
        });

        return menu;
    }

    /**
     * Afficher un menu permettant de saisir la valeur en pouces
     */
    protected Menu showMenuPouces(final FormMaskedText text) {
        Menu menu = new Menu(text);
        menu.setVisible(true);

        final MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(SAISIR_EN_POUCES);

        item.addSelectionListener(new SelectionAdapter() {

                    @Override
            public void widgetSelected(SelectionEvent e) {

                new EnglishSystemDialog(
                        LibPlugin.getDefault().getShell(), text,
                        EnglishSystemDialog.LENGTH);

            }
        });

        return menu;
    }

}
