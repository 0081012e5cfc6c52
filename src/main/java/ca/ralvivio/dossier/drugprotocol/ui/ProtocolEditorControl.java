/*
 * Builds and runs an SWT form for one drug-dosage entry: strength, quantity or treatment duration,
 * format, refill count, posology, route and site, frequency and a no-substitution box. The
 * constructor calls createMyControl, which creates the widgets and lays them out in two rows. The
 * strength combo offers content assist from stored completion proposals; accepting one parses its
 * eight comma-separated fields into the other widgets. User edits go through listeners to
 * setPrescriptionDirty, which notifies registered IEditionListeners and sets the flag that
 * validProtocol checks. Callers set the current strength and frequency before setCurrentDrug,
 * which reloads both combos from the DAOs.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormTextDecimal;
import ca.ralvivio.controls.ui.MyCombo;
import ca.ralvivio.controls.ui.ProviderAR;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.AdvancedBrowser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Composite whose editable widgets are package-visible or protected, so nearby code and subclasses
 * can reach them directly as well as through the getters and setters.
 */
public class ProtocolEditorControl extends Composite
{

  /**
   * Label and error texts are read from the Messages bundle once, when the class loads, so a
   * language change made after that does not reach them.
   */
  private final static String FORCE                                                  = Messages.getString ("PrescriptionEditorControl.FORCE");
  private final static String QUANTITE                                               = Messages.getString ("PrescriptionEditorControl.QUANTITE");
  private final static String DUREE_JRS                                              = Messages.getString ("PrescriptionEditorControl.DUREE_JRS");
  private final static String OU                                                     = Messages.getString ("PrescriptionEditorControl.OU");
  private final static String FORMAT                                                 = Messages.getString ("PrescriptionEditorControl.FORMAT");
  private final static String NOMBRE_DE_REPRESCRIPTIONS                              = Messages.getString ("PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS");
  private final static String POSOLOGIE                                              = Messages.getString ("PrescriptionEditorControl.POSOLOGIE");
  private final static String ROUTE                                                  = Messages.getString ("PrescriptionEditorControl.ROUTE");
  private final static String FREQUENCE                                              = Messages.getString ("PrescriptionEditorControl.FREQUENCE");
  private final static String PAS_DE_SUBSTITUTION                                    = Messages.getString ("PrescriptionEditorControl.PAS_DE_SUBSTITUTION");

  /**
   * Validation messages used by validProtocol, each appended with a trailing carriage return.
   */
  private final static String ENTREZ_FORCE                                           = Messages.getString ("PrescriptionEditorControl.ENTREZ_FORCE");
  private final static String ENTREZ_FREQUENCE                                       = Messages.getString ("PrescriptionEditorControl.ENTREZ_FREQUENCE");
  private final static String SELECTIONNEZ_FORMAT                                    = Messages.getString ("PrescriptionEditorControl.SELECTIONNEZ_FORMAT");
  private final static String SELECTIONNEZ_ROUTE                                     = Messages.getString ("PrescriptionEditorControl.SELECTIONNEZ_ROUTE");
  private final static String ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT                    = Messages.getString ("PrescriptionEditorControl.ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT");
  private final static String ENTREZ_POSOLOGIE                                       = Messages.getString ("PrescriptionEditorControl.ENTREZ_POSOLOGIE");
  private final static String ENTREZ_NOMBRE_REPRESCRIPTIONS                          = Messages.getString ("PrescriptionEditorControl.ENTREZ_NOMBRE_REPRESCRIPTIONS");
  private final static String MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS    = Messages.getString ("PrescriptionEditorControl.MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS");

  private final static String PRESCRIPTEUR_ORDONNANCE                                = Messages.getString ("PrescriptionEditorControl.PRESCRIPTEUR_ORDONNANCE");

  /**
   * Length of the posology input mask, so at most this many characters can be entered there.
   */
  public final static int     STANDARD_TEXT_LIMIT                                    = 100;

  // ***************************************************************************
  protected FormLabel         lblStrength;
  /**
   * Strength input with its own completion list; content assist for protocol proposals is attached
   * to its inner Combo in createMyControl.
   */
  CompletionCombo             cmbStrength;
  private FormLabel           lblFrequency;
  CompletionCombo             cmbFrequency;
  private FormLabel           lblRoute;
  private FormLabel           lblFormat;

  // ***************************************************************************
  protected MyCombo<Prescription.MyRouteOfAdministration>                   cmbRoute;
  /**
   * Site is chosen separately from route, but getRoute adds the two ids into one value, and
   * setRoute and setSite split one value back.
   */
  protected MyCombo<Prescription.MyHumanSubstanceAdministrationSite>        cmbSite;
  protected MyCombo<Prescription.MyOrderableDrugForm>                       cmbFormat;

  // ***************************************************************************
  private FormLabel           lblQuantity;
  FormTextDecimal             txtQuantity;
  private FormLabel           lblTreatmentDuration;
  FormTextDecimal             txtTreatmentDuration;
  private FormLabel           lblRX;
  /**
   * Refill count, limited to 0..24 by createMyControl.
   */
  protected Spinner           txtRX;
  private FormLabel           lblPosology;

  FormMaskedText              txtPosology;
  private FormButton          chkSubstitution;

  /**
   * True once a focused edit or a selection has changed a field; validProtocol checks nothing
   * while it is false.
   */
  private boolean             prescriptionDirty;

  private Encounter           currentEncounter;
  private Drug                currentDrug;
  private DrugFrequency       currentFrequency;
  private DrugStrength        currentStrength;
  /**
   * Rebuilt by every validProtocol call; empty when the last validation found nothing.
   */
  private String              szErrors                                               = new String ();
  /**
   * Notified in insertion order by setDirty; duplicate registrations are notified once per
   * registration.
   */
  private ArrayList<IEditionListener>       lstListener                                            = new ArrayList<IEditionListener> ();
  /**
   * Filled in createMyControl with the text-like inputs (strength, quantity, duration, refills,
   * posology, frequency); the combos for format, route and site are not in it.
   */
  protected List<Control>     controlToAddKeyListener                                = new ArrayList<Control> ();
  /**
   * Must be set before validProtocol runs on a dirty form, since that method unboxes it; the value
   * 1 means narcotic and forbids refills.
   */
  private Integer             drugType;
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean             isProtocol;

  protected ContentAssistCommandAdapter contentAssistCommandAdapter;
  protected SimpleContentProposalProvider simpleContentProposalProvider                       = null;
  /**
   * Created in createMyControl only if the proposal load succeeds; showContentProposalPopup
   * depends on it.
   */
  protected MyContentProposalAdapter           contentProposalAdapter;

  // ***************************************************************************

  public ProtocolEditorControl (Composite parent, FormToolkit toolkit)
  {
    super (parent, SWT.NONE);
    createMyControl (this, toolkit);

  }

  /**
   * Creates every widget, wires the listeners, then sets the FormData for each one. The
   * FormAttachments refer to sibling controls, so all controls must exist before any layout data
   * is set.
   */
  protected void createMyControl (Composite parent, FormToolkit toolkit)
  {
    FormData data;

    FormLayout layout = new FormLayout ();
    layout.marginHeight = 3;
    layout.marginWidth = 3;
    layout.spacing = 5;
    parent.setLayout (layout);
    // ----- line 1 -----
    lblStrength = new FormLabel (parent, FORCE, SWT.NONE, toolkit);
    // Strength proposals come from the current user's own entries when the user has a person id,
    // otherwise from all entries of the control type.
    cmbStrength = new CompletionCombo(parent, toolkit);
    try
    {
      User user = DossierHibernatePlugin.getCurrentUser ();
      List<ICompletionProposalHibernate> lstCompletions = null;
      // -38 : type de controle des propositions de protocoles
      if (user.getIdPerson() != null)
      {
        lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
                BaseCompletionProposalTypeDAO.getInstance().findByControl(-38), user.getIdPerson ());
      } else
      {
        lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
                BaseCompletionProposalTypeDAO.getInstance().findByControl (-38));
      }

      ICompletionProposalHibernate completionProposal = null;
      // Each proposal becomes one "title:detail" string. The label provider and the acceptance
      // listener split on the first colon only, so a detail may itself contain colons.
      String [] arrProposals = new String[lstCompletions.size()];
      for (int i=0; i < lstCompletions.size(); i++)
      {
        completionProposal = lstCompletions.get(i);
        arrProposals[i] = completionProposal.getCompletionProposalStrings()[0] + ":"
        + completionProposal.getCompletionProposalStrings()[1];
      }

      char[] autoActivationCharacters = new char[1];
      // Ctrl+Space opens the popup by key; the decoration icon opens it through
      // showContentProposalPopup.
      KeyStroke keyStroke = KeyStroke.getInstance ("Ctrl+Space");

      simpleContentProposalProvider = new SimpleContentProposalProvider (arrProposals);

      // The anonymous subclass exposes openProposalPopup through myOpenProposalPopup so this class
      // can open the popup outside the key binding.
      contentProposalAdapter = new MyContentProposalAdapter (cmbStrength.getMyCombo(), new ComboContentAdapter(),
              simpleContentProposalProvider, keyStroke, autoActivationCharacters) {

        @Override
        public void myOpenProposalPopup ()
        {
          openProposalPopup ();
        }
      };

      // Shows each proposal in the popup. HTML details are shortened to "title ...". Plain details
      // with exactly eight comma fields are spelled out: for "Abc:500,30,0,F,2,1 cap tid,R,TID" it
      // shows "Abc -> Qt 30, Jr/Dy 0, Fmt <form of F>, Rx 2, Pos 1 cap tid, Rte <route/site of R>,
      // Frq TID". Any other field count shows the raw detail after the arrow.
      ILabelProvider labelProvider = new LabelProvider ()
      {

        @Override
        public String getText (Object e)
        {
          IContentProposal c = (IContentProposal) e;
          String s = c.getContent ();
          String titre = s.substring (0, s.indexOf (":"));
          String resultat = s.substring (s.indexOf (":") + 1);
          if (resultat.startsWith ("<html>"))
          {
            s = titre + " ...";
          } else
          {
            String [] t = resultat.split (",");
            String r = resultat.substring (1);
            if (t.length == 8)
            {
              r = "Qt " + t [1] + ", ";
              r += "Jr/Dy " + t [2] + ", ";
              // Fields 3, 4 and 6 are parsed as integers here, so a non-numeric value there throws
              // while the popup is drawn.
              r += "Fmt " + Prescription.getOnlyDrugForm (Integer.valueOf (t [3])).description (LibPlugin.language) + ", ";
              r += "Rx " + Integer.valueOf (t [4]) + ", ";
              r += "Pos " + t [5] + ", ";
              r += "Rte " + Prescription.getOnlyRouteAndSiteDesc (Integer.valueOf (t [6]), LibPlugin.language) + ", ";
              r += "Frq " + t [7];
              resultat = r;
            }
            s = titre + " -> " + resultat;
          }

          return s;
        }
      };
      contentProposalAdapter.setLabelProvider (labelProvider);

      contentProposalAdapter.addContentProposalListener (new IContentProposalListener ()
      {

        // Replaces the typed prefix with the proposal's strength and fills the other fields.
        // Redraw stays off until all the widgets have changed, so the combo is not repainted at
        // each step.
        public void proposalAccepted (IContentProposal c)
        {
          Combo combo = cmbStrength.getMyCombo();
          combo.setRedraw (false);
          String text = c.getContent ();
          String [] tt = { text.substring (0, text.indexOf (":")), text.substring (text.indexOf (":") + 1) };
          String contents = combo.getText ();
          // Cuts the combo text where the proposal title starts, matched case-insensitively; with
          // text "500 abc" and title "Abc" the kept prefix is "500 " and the cursor position is 4.
          contents = contents.substring (0, contents.toUpperCase ().indexOf (tt [0].toUpperCase ()));
          int cursorPosition = contents.length ();
          Point selection = combo.getSelection ();
          StringBuffer sb = new StringBuffer ();
          sb.append (contents.substring (0, cursorPosition));
          // -----
          boolean hasCancelled = false;
          boolean modelOk = false;
          if (tt.length == 2)
          {
            String detailPosol = null;
            if (tt [1].startsWith ("<html>"))
            {
              // HTML details open in a browser dialog. Cancelling sets hasCancelled, which
              // suppresses the error dialog, and the combo is then reset to the kept prefix.
              AdvancedBrowser adbr = new AdvancedBrowser (LibPlugin.getDefault ().getShell (), tt [1]);
              adbr.open ();
              if (adbr.isOkPressed ())
              {
                detailPosol = adbr.getHtml ();
              } else
              {
                hasCancelled = true;
              }
            } else
            {
              detailPosol = tt [1];
            }

            if (detailPosol != null)
            {
              // A leading "about:" prefix (checked case-insensitively, six characters) is dropped
              // from the edited detail before it is split into fields.
              int iAbout = detailPosol.toLowerCase ().indexOf ("about:");
              if (iAbout == 0)
              {
                detailPosol = detailPosol.substring (6);
              }

              String [] t = detailPosol.split (",");
              // Field order is strength, quantity, duration, format id, refills, posology,
              // combined route and site id, frequency. Any other count leaves modelOk false.
              if (t.length == 8)
              {
                sb.append (t [0]);
                if (selection.y < contents.length ())
                {
                  sb.append (contents.substring (selection.y, contents.length ()));
                }
                try
                {
                  // The strength text is the kept prefix, then t[0], then any text after the old
                  // selection end. The selection is then moved by the prefix length.
                  combo.setText (sb.toString ());
                  selection.x += cursorPosition;
                  selection.y = selection.x;
                  combo.setSelection (selection);
                  // Quantity is set before duration, and the mutual-exclusion listeners react to
                  // each. With t[1]="30" and t[2]="0", duration becomes 0 and stays 0. With
                  // t[1]="0" and t[2]="10", the duration listener then resets quantity to 0.
                  txtQuantity.setText (t [1]);
                  txtTreatmentDuration.setText (t [2]);
                  cmbFormat.select (Prescription.getOnlyDrugForm (Integer.valueOf (t [3])));
                  txtRX.setSelection (Integer.valueOf (t [4]));
                  txtPosology.setText (t [5]);
                  // One id drives both the route and the site, split by getOnlyRoute and
                  // getOnlySite; this mirrors getRoute, which adds the two back together.
                  cmbRoute.select (Prescription.getOnlyRoute (Integer.valueOf (t [6])));
                  cmbSite.select (Prescription.getOnlySite (Integer.valueOf (t [6])));
                  cmbFrequency.setText (t [7]);
                  modelOk = true;

                } catch (NumberFormatException e)
                {
                  // A non-numeric id field puts back only the kept prefix; fields set before the
                  // failure keep their new values.
                  combo.setText (contents);
                }
              }
            } else
            {
              combo.setText (contents);
            }

          } else
          {
            combo.setText (contents);

          }
          // -----
          combo.setRedraw (true);

          // The error dialog appears when the detail was usable but did not give exactly eight
          // valid fields, and not when the user cancelled the HTML dialog.
          if (!modelOk && !hasCancelled)
          {
            MessageDialog.openError (LibPlugin.getDefault ().getShell (), "ERREUR", "Erreur dans le modele.");
          }

        }
      });

    } catch (Exception e)
    {
      // Any failure while loading or wiring proposals is logged, and construction goes on with the
      // rest of the form; the proposal adapter may then be unset.
      LibPlugin.log ("Erreur", e);
    }

    Image fieldDecorationWarningImage = FieldDecorationRegistry.getDefault ().getFieldDecoration (FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage ();
    // The content-proposal icon sits left of the strength combo; clicking it opens the same popup
    // as Ctrl+Space.
    ControlDecoration controlDecoration = new ControlDecoration (cmbStrength, SWT.LEFT | SWT.CENTER);
    controlDecoration.setMarginWidth (2);
    controlDecoration.setImage (fieldDecorationWarningImage);
    controlDecoration.setDescriptionText ("Menu d'autocomplétion!");
    controlDecoration.addSelectionListener (new SelectionListener ()
    {
      public void widgetDefaultSelected (SelectionEvent event)
      {
      }

      public void widgetSelected (SelectionEvent event)
      {
        showContentProposalPopup ();
      }
    });

    // -----
    lblQuantity = new FormLabel (parent, QUANTITE, SWT.NONE, toolkit);
    txtQuantity = new FormTextDecimal (parent, toolkit);
    lblTreatmentDuration = new FormLabel (parent, DUREE_JRS, SWT.NONE, toolkit);
    txtTreatmentDuration = new FormTextDecimal (parent, toolkit);
    FormLabel lblOU = new FormLabel (parent, OU, SWT.NONE, toolkit);
    lblFormat = new FormLabel (parent, FORMAT, SWT.NONE, toolkit);
    // Enum values are sorted by their description in the current language, so the list order
    // follows the displayed text and not the declaration order.
    List<Prescription.MyOrderableDrugForm> lstDrugForms = Arrays.asList (Prescription.MyOrderableDrugForm.values ());
    Collections.sort (lstDrugForms, new Comparator<Prescription.MyOrderableDrugForm> ()
    {

      @Override
      public int compare (Prescription.MyOrderableDrugForm a, Prescription.MyOrderableDrugForm b)
      {
        return a.description (LibPlugin.language).compareTo (b.description (LibPlugin.language));
      }
    });
    cmbFormat = new MyCombo<Prescription.MyOrderableDrugForm> (parent, SWT.NONE);
    cmbFormat.setLabelProvider (new ProviderAR<Prescription.MyOrderableDrugForm, String> ()
    {

      @Override
      public String get (Prescription.MyOrderableDrugForm o)
      {
        return o.description (LibPlugin.language);
      }
    });
    // An entry matches typed text when its localized description contains it (case-sensitive) or
    // when the text equals the enum name, ignoring case; doit accepts every text.
    cmbFormat.setSearchPredicate (new MyCombo.SearchPredicate<Prescription.MyOrderableDrugForm> ()
    {

      @Override
      public boolean evaluate (String text, Prescription.MyOrderableDrugForm i)
      {
        if (i.description (LibPlugin.language).contains (text) || text.equalsIgnoreCase (i.name ()))
        {
          return true;
        } else
        {
          return false;
        }
      }

      public boolean doit (String text)
      {
        return true;
      }
    });
    cmbFormat.setItems (lstDrugForms);
    // TAB is the default format until a proposal or setFormat changes it.
    cmbFormat.select (Prescription.MyOrderableDrugForm.TAB);
    cmbFormat.setAutoComplete(false);

    lblRX = new FormLabel (parent, NOMBRE_DE_REPRESCRIPTIONS, SWT.NONE, toolkit);
    txtRX = new Spinner(parent, SWT.BORDER);
    txtRX.setMinimum (0);
    txtRX.setMaximum (24);
    lblPosology = new FormLabel (parent, POSOLOGIE, SWT.NONE, toolkit);
    // Posology is marked invalid by colour while it is empty.
    txtPosology = new FormMaskedText (parent, toolkit, MaskedText.toLength ('!', STANDARD_TEXT_LIMIT),
            MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, SWT.NONE);
    lblRoute = new FormLabel (parent, ROUTE, SWT.NONE, toolkit);
    List<Prescription.MyRouteOfAdministration> lstRoute = Arrays.asList (Prescription.MyRouteOfAdministration.values ());
    Collections.sort (lstRoute, new Comparator<Prescription.MyRouteOfAdministration> ()
    {

      @Override
      public int compare (Prescription.MyRouteOfAdministration a, Prescription.MyRouteOfAdministration b)
      {
        return a.description (LibPlugin.language).compareTo (b.description (LibPlugin.language));
      }
    });
    cmbRoute = new MyCombo<Prescription.MyRouteOfAdministration> (parent, SWT.NONE);
    cmbRoute.setLabelProvider (new ProviderAR<Prescription.MyRouteOfAdministration, String> ()
    {

      @Override
      public String get (Prescription.MyRouteOfAdministration o)
      {
        return o.description (LibPlugin.language);
      }
    });
    cmbRoute.setSearchPredicate (new MyCombo.SearchPredicate<Prescription.MyRouteOfAdministration> ()
    {

      @Override
      public boolean evaluate (String text, Prescription.MyRouteOfAdministration i)
      {
        if (i.description (LibPlugin.language).contains (text) || text.equalsIgnoreCase (i.name ()))
        {
          return true;
        } else
        {
          return false;
        }
      }

      public boolean doit (String text)
      {
        return true;
      }
    });
    cmbRoute.setItems (lstRoute);
    // Route and site both start at SO_NA, so getRoute returns the sum of those two ids until the
    // user picks others.
    cmbRoute.select (Prescription.MyRouteOfAdministration.SO_NA);
    cmbRoute.setAutoComplete(false);

    List<Prescription.MyHumanSubstanceAdministrationSite> lstSite = Arrays.asList (Prescription.MyHumanSubstanceAdministrationSite.values ());
    Collections.sort (lstSite, new Comparator<Prescription.MyHumanSubstanceAdministrationSite> ()
    {

      @Override
      public int compare (Prescription.MyHumanSubstanceAdministrationSite a, Prescription.MyHumanSubstanceAdministrationSite b)
      {
        return a.description (LibPlugin.language).compareTo (b.description (LibPlugin.language));
      }
    });
    cmbSite = new MyCombo<Prescription.MyHumanSubstanceAdministrationSite> (parent, SWT.NONE);
    cmbSite.setLabelProvider (new ProviderAR<Prescription.MyHumanSubstanceAdministrationSite, String> ()
    {

      @Override
      public String get (Prescription.MyHumanSubstanceAdministrationSite o)
      {
        return o.description (LibPlugin.language);
      }
    });
    cmbSite.setSearchPredicate (new MyCombo.SearchPredicate<Prescription.MyHumanSubstanceAdministrationSite> ()
    {

      @Override
      public boolean evaluate (String text, Prescription.MyHumanSubstanceAdministrationSite i)
      {
        if (i.description (LibPlugin.language).contains (text) || text.equalsIgnoreCase (i.name ()))
        {
          return true;
        } else
        {
          return false;
        }
      }

      public boolean doit (String text)
      {
        return true;
      }
    });

    cmbSite.setItems (lstSite);
    cmbSite.select (Prescription.MyHumanSubstanceAdministrationSite.SO_NA);
    cmbSite.setAutoComplete(false);

    // ---

    lblFrequency = new FormLabel (parent, FREQUENCE, SWT.NONE, toolkit);
    cmbFrequency = new CompletionCombo(parent, toolkit);
    chkSubstitution = new FormButton (parent, PAS_DE_SUBSTITUTION, SWT.CHECK, toolkit);

    // ---
    // liste des controles dont les touches doivent activer le composite
    controlToAddKeyListener.add (cmbStrength.getControl());
    controlToAddKeyListener.add (txtQuantity.myText);
    controlToAddKeyListener.add (txtTreatmentDuration.myText);
    controlToAddKeyListener.add (txtRX);
    controlToAddKeyListener.add (txtPosology.myText);
    controlToAddKeyListener.add (cmbFrequency.getControl());
    // ---

    ModifyListener modif = new ModifyListener ()
    {

      // Only a change in the focused widget marks the form dirty, so the setters and proposal
      // filling do not count as user edits unless the target has focus.
      public void modifyText (ModifyEvent event)
      {
        if (((Control) event.widget).isFocusControl ())
        {
          setPrescriptionDirty (true, true);
        }
      }
    };
    // Selections mark the form dirty whether or not the widget has focus.
    SelectionListener modifSelect = new SelectionAdapter ()
    {
      @Override
      public void widgetSelected (SelectionEvent e)
      {
        setPrescriptionDirty (true, true);
      }
    };

    Listener modifSelectHandler = new Listener ()
    {

      @Override
      public void handleEvent (Event event)
      {
        setPrescriptionDirty (true, true);
      }
    };
    cmbFrequency.addModifyListener (modif);
    cmbFrequency.addSelectionListener (modifSelect);
    cmbStrength.addModifyListener (modif);
    cmbStrength.addSelectionListener (modifSelect);
    txtPosology.addModifyListener (modif);
    txtQuantity.addModifyListener (modif);
    txtTreatmentDuration.addModifyListener (modif);
    txtRX.addModifyListener (modif);

    // Quantity and duration exclude each other: entering 30 in quantity sets duration to "0",
    // which in turn leaves quantity alone because the new value is "0". This matches the rule in
    // validProtocol that exactly one of them is non-zero.
    txtQuantity.addModifyListener (new ModifyListener ()
    {

      public void modifyText (ModifyEvent event)
      {
        if (!txtQuantity.getText ().equals ("0"))
        {
          txtTreatmentDuration.setText ("0");
        }
      }
    });
    txtTreatmentDuration.addModifyListener (new ModifyListener ()
    {

      public void modifyText (ModifyEvent event)
      {
        if (!txtTreatmentDuration.getText ().equals ("0"))
        {
          txtQuantity.setText ("0");
        }
      }
    });

    // Format, route and site use untyped SWT Selection listeners because MyCombo is wired through
    // addListener here, not a ModifyListener.
    cmbFormat.addListener (SWT.Selection, modifSelectHandler);
    cmbFormat.addListener (SWT.Selection, new Listener ()
    {

      @Override
      public void handleEvent (Event event)
      {
      };

    });
    cmbRoute.addListener (SWT.Selection, modifSelectHandler);
    cmbRoute.addListener (SWT.Selection, new Listener ()
    {

      @Override
      public void handleEvent (Event event)
      {
      };

    });
    cmbSite.addListener (SWT.Selection, modifSelectHandler);
    cmbSite.addListener (SWT.Selection, new Listener ()
    {

      @Override
      public void handleEvent (Event event)
      {
      };

    });


    // ***************************************************************************

    // line 1 : force, quantité, durée de traitement, format, nombre de ré-prescriptions
    data = new FormData (); // force du médicament
    // Row 1 uses percentage columns of the parent width: strength 0-16, quantity 16-30, the "or"
    // label after 30, duration up to 48, format 48-73, refills 73-88. Each input sits under its
    // label.
    data.top = new FormAttachment (0);
    data.left = new FormAttachment (0);
    data.right = new FormAttachment (16);
    lblStrength.setLayoutData (data);
    data = new FormData ();
    // Combo-based inputs are offset below their labels by LibPlugin.getAjustedPosition, while the
    // text inputs attach directly.
    data.top = new FormAttachment (lblStrength, LibPlugin.getAjustedPosition ());
    data.left = new FormAttachment (0);
    data.right = new FormAttachment (16);
    cmbStrength.setLayoutData (data);

    data = new FormData (); // quantité
    data.top = new FormAttachment (0);
    data.left = new FormAttachment (16, 3);
    lblQuantity.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblQuantity);
    data.left = new FormAttachment (16, 3);
    data.right = new FormAttachment (30);
    txtQuantity.setLayoutData (data);

    data = new FormData (); // label ou entre
    data.top = new FormAttachment (lblQuantity);
    data.left = new FormAttachment (30, 2);
    lblOU.setLayoutData (data);

    data = new FormData (); // durée de traitement
    data.top = new FormAttachment (0);
    data.left = new FormAttachment (lblOU, 2);
    lblTreatmentDuration.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblTreatmentDuration);
    data.left = new FormAttachment (lblOU, 2);
    data.right = new FormAttachment (48);
    txtTreatmentDuration.setLayoutData (data);

    data = new FormData (); // format
    data.top = new FormAttachment (0);
    data.left = new FormAttachment (48, 3);
    lblFormat.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblFormat, LibPlugin.getAjustedPosition ());
    data.left = new FormAttachment (48, 3);
    data.right = new FormAttachment (73);
    cmbFormat.getControl().setLayoutData (data);

    data = new FormData (); // nombre de ré-prescriptions
    data.top = new FormAttachment (0);
    data.left = new FormAttachment (73, 3);
    lblRX.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblRX);
    data.left = new FormAttachment (73, 3);
    data.right = new FormAttachment (88);
    txtRX.setLayoutData (data);
    // line 2 : posologie, route, site, fréquence, substitution
    data = new FormData (); // Posologie
    // Row 2 hangs below the quantity field: posology 0-24, route 24-42, site 42-58 (no label of
    // its own), frequency 58-80, substitution from 80.
    data.top = new FormAttachment (txtQuantity);
    data.left = new FormAttachment (0);
    lblPosology.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblPosology);
    data.left = new FormAttachment (0);
    data.right = new FormAttachment (24);
    txtPosology.setLayoutData (data);
    data = new FormData (); // route
    data.top = new FormAttachment (txtQuantity);
    data.left = new FormAttachment (24, 3);
    lblRoute.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblRoute, LibPlugin.getAjustedPosition ());
    data.left = new FormAttachment (24, 3);
    data.right = new FormAttachment (42);
    cmbRoute.getControl().setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblRoute, LibPlugin.getAjustedPosition ());
    data.left = new FormAttachment (42, 3);
    data.right = new FormAttachment (58);
    cmbSite.getControl().setLayoutData (data);
    data = new FormData (); // frequency
    data.top = new FormAttachment (txtQuantity);
    data.left = new FormAttachment (58, 3);
    lblFrequency.setLayoutData (data);
    data = new FormData ();
    data.top = new FormAttachment (lblFrequency, LibPlugin.getAjustedPosition ());
    data.left = new FormAttachment (58, 3);
    data.right = new FormAttachment (80);
    cmbFrequency.setLayoutData (data);
    data = new FormData (); // substitution
    data.top = new FormAttachment (lblPosology);
    data.left = new FormAttachment (80, 5);
    chkSubstitution.setLayoutData (data);

    toolkit.adapt (this);

  }

  /**
   * Returns the stored BaseDrug with that name, or a new unsaved one carrying only the name when
   * none exists. If the DAO throws, the error is logged and null is returned.
   */
  protected BaseDrug findBaseDrug (String name)
  {
    BaseDrug baseDrug = null;

    try
    {
      baseDrug = BaseBaseDrugDAO.getInstance ().findBaseDrugByName (name);
      if (baseDrug == null)
      {
        baseDrug = new BaseDrug ();
        baseDrug.setName (name);
      }
    } catch (Exception e)
    {
      LibPlugin.log ("Erreur", e);
    }

    return baseDrug;
  }

  public String getErrors ()
  {
    return szErrors;
  }

  /**
   * Checks nothing unless the form is dirty, so an untouched form is always valid with no errors.
   * Otherwise it collects one line per failed rule and, if any failed, puts the
   * PRESCRIPTEUR_ORDONNANCE heading in front. The caller reads the lines with getErrors.
   */
  public boolean validProtocol ()
  {
    boolean valid = true;
    szErrors = new String ();
    if (prescriptionDirty)
    {
      if (getStrength ().equals (""))
      {
        szErrors = szErrors.concat (ENTREZ_FORCE + '\r');
        valid = false;
      }
      if (getFrequency ().equals (""))
      {
        szErrors = szErrors.concat (ENTREZ_FREQUENCE + '\r');
        valid = false;
      }
      // -1 marks a missing format id; for route the same test applies to the sum of the route and
      // site ids.
      if (getFormat () == -1)
      {
        szErrors = szErrors.concat (SELECTIONNEZ_FORMAT + '\r');
        valid = false;
      }
      if (getRoute () == -1)
      {
        szErrors = szErrors.concat (SELECTIONNEZ_ROUTE + '\r');
        valid = false;
      }
      try
      {
        // Exactly one of quantity and duration must be non-zero: 30 and 0 passes, 0 and 0 fails,
        // 30 and 10 fails. Text that does not parse as an integer fails too, through the caught
        // exception.
        if (((getQuantity () == 0) && (getTreatmentDuration () == 0)) || ((getQuantity () != 0) && (getTreatmentDuration () != 0)))
        {
          szErrors = szErrors.concat (ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT + '\r');
          valid = false;
        }
      } catch (NumberFormatException e)
      {
        szErrors = szErrors.concat (ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT + '\r');
        valid = false;
      }
      if (getPosology ().equals (""))
      {
        szErrors = szErrors.concat (ENTREZ_POSOLOGIE + '\r');
        valid = false;
      }
      // type 1 : narcotique
      if (getDrugType ().intValue () != 1)
      {
        // Non-narcotic drugs only need a non-negative refill count. Narcotics, type 1, must have
        // exactly 0 refills.
        if (getRX () < 0)
        {
          szErrors = szErrors.concat (ENTREZ_NOMBRE_REPRESCRIPTIONS + '\r');
          valid = false;
        }
      } else
      {
        if ((getRX () > 0) || (getRX () < 0))
        {
          szErrors = szErrors.concat (MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS + '\r');
          valid = false;
        }

      }
      if (szErrors.length () > 0)
      {
        String szSection = PRESCRIPTEUR_ORDONNANCE;
        szErrors = szSection + '\r' + szErrors;
      }

    }
    return valid;
  }

  /**
   * Listeners always receive the given value and isTemp, but the local flag differs: (true, true)
   * sets it true, (true, false) clears it because the change is committed, and (false, any) clears
   * it.
   */
  public void setPrescriptionDirty (boolean value, boolean isTemp)
  {
    setDirty (value, isTemp);
    if ((value) && (!isTemp))
    {
      prescriptionDirty = false;
    } else
    {
      prescriptionDirty = value;
    }
  }

  protected void setDirty (boolean value, boolean isTemp)
  {
    for (int i = 0; i < lstListener.size (); i++)
    {
      lstListener.get (i).editionStateChanged (value, isTemp);
    }
  }

  /**
   * Rebuilds the list if it has been set to null, so registration still works then.
   */
  public void addEditionListener (IEditionListener listener)
  {
    if (lstListener == null)
    {
      lstListener = new ArrayList<IEditionListener> ();
    }
    lstListener.add (listener);
  }

  /**
   * Clears the combo, then, only for a drug that has an id, adds its active strengths in DAO
   * order. It then preselects the current strength's text, or index 0 when none was set. DAO
   * errors are logged and leave the combo as far as it was filled.
   */
  public void fillStrengthCombo (Drug drug)
  {
    try
    {
      cmbStrength.clearCombo ();
      if ((drug != null) && (drug.getId () != null))
      {
        List<DrugStrength> lst = BaseDrugStrengthDAO.getInstance ().findStrengthsByDrug (drug);
        for (int i = 0; i < lst.size (); i++)
        {
          DrugStrength drugStrength = lst.get(i);
          if (drugStrength.isActive ())
          {
            cmbStrength.addItem (drugStrength);
          }
        }
      }
      if (currentStrength != null)
      {
        setStrength (currentStrength.getStrength ());
      } else
      {
        cmbStrength.select (0);
      }
    } catch (Exception e)
    {
      LibPlugin.log ("Erreur", e);
    }

  }

  /**
   * Same steps as fillStrengthCombo, applied to the drug's active frequencies and the current
   * frequency.
   */
  public void fillFrequencyCombo (Drug drug)
  {
    try
    {
      cmbFrequency.clearCombo ();
      if ((drug != null) && (drug.getId () != null))
      {
        List<DrugFrequency> lst = BaseDrugFrequencyDAO.getInstance ().findFrequenciesByDrug (drug);
        for (int i = 0; i < lst.size (); i++)
        {
          DrugFrequency drugFrequency = lst.get(i);
          if (drugFrequency.isActive ())
          {
            cmbFrequency.addItem (drugFrequency);
          }
        }
      }
      if (currentFrequency != null)
      {
        setFrequency (currentFrequency.getFrequency ());
      } else
      {
        cmbFrequency.select (0);
      }
    } catch (Exception e)
    {
      LibPlugin.log ("Erreur", e);
    }

  }

  public void setCurrentEncounter (Encounter currentEncounter)
  {
    this.currentEncounter = currentEncounter;
  }

  public Encounter getCurrentEncounter ()
  {
    return currentEncounter;
  }

  /**
   * Returns the item the combo has selected, not the field set by setCurrentFrequency;
   * getSelectedFrequency returns the same thing.
   */
  public DrugFrequency getCurrentFrequency ()
  {
    return (DrugFrequency) cmbFrequency.getSelectedItem ();
  }

  /**
   * Only stores the value; it takes effect at the next fillFrequencyCombo, run through
   * setCurrentDrug.
   */
  public void setCurrentFrequency (DrugFrequency frequency)
  {
    currentFrequency = frequency;
  }

  public String getFrequency ()
  {
    return cmbFrequency.getText();
  }

  public void setFrequency (String frequency)
  {
    cmbFrequency.setText (frequency);
  }

  public DrugStrength getCurrentStrength ()
  {
    return (DrugStrength) cmbStrength.getSelectedItem ();
  }

  /**
   * Only stores the value; setCurrentDrug or fillStrengthCombo must run afterwards for it to reach
   * the combo.
   */
  protected void setCurrentStrength (DrugStrength strength)
  {
    currentStrength = strength;
  }

  public String getStrength ()
  {
    return cmbStrength.getText();
  }

  public void setStrength (String strength)
  {
    cmbStrength.setText(strength);
  }

  public boolean isPrescriptionDirty ()
  {
    return prescriptionDirty;
  }

  public boolean getSubstitution ()
  {
    return chkSubstitution.getSelection ();
  }

  public void setSubstitution (boolean substitution)
  {
    chkSubstitution.setSelection (substitution);
  }

  public int getFormat ()
  {
    return cmbFormat.getSelection().getId();
  }

  public void setFormat (int format)
  {
    cmbFormat.select(Prescription.getOnlyDrugForm(format));
  }

  public DrugFrequency getSelectedFrequency ()
  {
    return (DrugFrequency) cmbFrequency.getSelectedItem ();
  }

  /**
   * Encodes route and site as one int by adding their ids; setRoute and setSite decode such a
   * value with getOnlyRoute and getOnlySite.
   */
  public int getRoute ()
  {
    return cmbRoute.getSelection().getId() + cmbSite.getSelection().getId();
  }

  public void setRoute (int route)
  {
    cmbRoute.select(Prescription.getOnlyRoute(route));
  }

  public void setSite (int route)
  {
    cmbSite.select(Prescription.getOnlySite(route));
  }

  public DrugStrength getSelectedStrength ()
  {
    return (DrugStrength) cmbStrength.getSelectedItem ();
  }

  public String getPosology ()
  {
    return txtPosology.getText ();
  }

  public void setPosology (String posology)
  {
    txtPosology.setText (posology);
  }

  /**
   * Parses the field as a whole integer, so decimal or empty text throws NumberFormatException;
   * validProtocol relies on that.
   */
  public int getQuantity ()
  {
    return Integer.parseInt (txtQuantity.getText ());
  }

  public void setQuantity (int quantity)
  {
    txtQuantity.setText (Integer.toString (quantity));
  }

  public int getTreatmentDuration ()
  {
    return Integer.parseInt (txtTreatmentDuration.getText ());
  }

  public void setTreatmentDuration (int treatmentDuration)
  {
    txtTreatmentDuration.setText (Integer.toString (treatmentDuration));
  }

  /**
   * Reads the spinner's text through NbUtils.toInt rather than Spinner.getSelection.
   */
  public int getRX ()
  {
    return NbUtils.toInt (txtRX.getText().trim ());
  }

  public void setRX (int RX)
  {
    txtRX.setSelection (RX);
  }

  /**
   * Refills both combos for the new drug; the current strength and frequency must already be set
   * for them to be preselected.
   */
  public void setCurrentDrug (Drug drug)
  {
    currentDrug = drug;
    fillStrengthCombo (drug);
    fillFrequencyCombo (drug);
  }

  public Drug getCurrentDrug ()
  {
    return currentDrug;
  }

  /**
   * Looks up the last prescription of this drug by the encounter's professional, or else by the
   * professional linked to the logged-in user's person id. Returns null for an unsaved drug or
   * when no professional is found.
   */
  protected Prescription getDefaultValues (Drug drug)
  {
    Prescription prescription = null;
    Professionnal professionnal = null;

    if ((drug != null) && (drug.getId () != null))
    {
      if (currentEncounter != null)
      {
        professionnal = currentEncounter.getProfessionnal ();
      }
      if (professionnal == null)
      {
        professionnal = BaseProfessionnalDAO.getInstance ().findByPersonId (DossierHibernatePlugin.getCurrentUser ().getIdPerson ());
      }

      if (professionnal != null)
      {
        prescription = BasePrescriptionDAO.getInstance ().findLastPrescriptionByDrugProfessionnal (drug, professionnal);
      }
    }
    return prescription;
  }

  public Integer getDrugType ()
  {
    return drugType;
  }

  public void setDrugType (Integer drugType)
  {
    this.drugType = drugType;
  }

  public void setIsProtocol (boolean protocol)
  {
    isProtocol = protocol;
  }

  public boolean getIsProtocol ()
  {
    return isProtocol;
  }



  /**
   * Moves the caret to the end of the strength text, so the cut in proposalAccepted finds the
   * title in the whole typed text, then opens the popup.
   */
  public void showContentProposalPopup()
  {
    Combo combo = cmbStrength.getMyCombo();
    Point sel = combo.getSelection ();
    sel.x = combo.getText ().length ();
    sel.y = sel.x;
    combo.setSelection (sel);
    contentProposalAdapter.myOpenProposalPopup();
  }



  // ***************************************************************************

}
