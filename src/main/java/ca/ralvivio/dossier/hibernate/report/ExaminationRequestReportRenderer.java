/*
 * Builds the printable content of the examination request attached to an encounter, either as HTML
 * table rows or as rows of a Jasper Report. For HTML, the static getHtml looks up the request,
 * adds the header from getHeader, then adds the body rendered by an instance built around that
 * request. For Jasper, getJasper or getJasperEncounterDetails first replaces the shared static
 * report and then creates a throwaway instance per row, and each instance's addJasperRow method
 * appends one Hashtable line to that shared report. The localized labels are static too: they load
 * once in the default language, and setStrings reloads them.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class ExaminationRequestReportRenderer implements IReportRenderer {

  /**
   * Label strings are static and loaded from Messages at class load; setStrings overwrites every
   * one of them, so all renderers see the language that was set last.
   */
  private static String TELEPHONE = Messages.getString("ExaminationRequestReportRenderer.TELEPHONE");

  private static String ADRESSE = Messages.getString("ExaminationRequestReportRenderer.ADRESSE");

  private static String AUCUNE = Messages.getString("ExaminationRequestReportRenderer.AUCUNE");

  private static String EXAMEN = Messages.getString("ExaminationRequestReportRenderer.EXAMEN");

  private static String RENS_CLINIQUE = Messages.getString("ExaminationRequestReportRenderer.RENS_CLINIQUE");

  private static String INCONNUE = Messages.getString("ExaminationRequestReportRenderer.INCONNUE");
  private static String DEMANDE_DEXAMENS = Messages.getString("ExaminationRequestReportRenderer.DEMANDE_DEXAMENS");

  // Names for the Jasper Report
  private static String PROFESSIONNEL = Messages.getString("ExaminationRequestReportRenderer.PROFESSIONNEL");

  private static String NAM = Messages.getString("ExaminationRequestReportRenderer.NAM");

  private static String DOSSIERHOP = Messages.getString("ExaminationRequestReportRenderer.DOSSIERHOP");

  private static String DDN = Messages.getString("ExaminationRequestReportRenderer.DDN");

  private static String NOM = Messages.getString("ExaminationRequestReportRenderer.NOM");

  private static String AGESEXE = Messages.getString("ExaminationRequestReportRenderer.AGESEXE");

  private static String MEDECIN_DE_FAMILLE = Messages.getString("ExaminationRequestReportRenderer.MEDECIN_DE_FAMILLE");

  private static String DEMANDE_PAR = Messages.getString("ExaminationRequestReportRenderer.DEMANDE_PAR");

  private static String INFO_GENERALES = Messages.getString("ExaminationRequestReportRenderer.INFO_GENERALES");

  /**
   * Report shared by every row-adding method; each getJasper* call replaces it before adding rows,
   * so two report builds must not run at the same time or their rows would mix.
   */
  private static Report examinationRequestReport;

  /**
   * Request rendered by the instance getHtml; it stays null for instances built with the
   * no-argument constructor, which only add Jasper rows.
   */
  private ExaminationRequest objectToRender;

  /**
   * Reloads every label for the given language code, in the same order the static fields declare
   * them. Only getJasperEncounterDetails calls it here, so getJasper and getHtml use whatever
   * language was set last, or the default.
   */
  public static void setStrings(final int language) {
    TELEPHONE = Messages.getString("ExaminationRequestReportRenderer.TELEPHONE", language);
    ADRESSE = Messages.getString("ExaminationRequestReportRenderer.ADRESSE", language);
    AUCUNE = Messages.getString("ExaminationRequestReportRenderer.AUCUNE", language);
    EXAMEN = Messages.getString("ExaminationRequestReportRenderer.EXAMEN", language);
    RENS_CLINIQUE = Messages.getString("ExaminationRequestReportRenderer.RENS_CLINIQUE", language);
    INCONNUE = Messages.getString("ExaminationRequestReportRenderer.INCONNUE", language);
    DEMANDE_DEXAMENS = Messages.getString("ExaminationRequestReportRenderer.DEMANDE_DEXAMENS", language);
    PROFESSIONNEL = Messages.getString("ExaminationRequestReportRenderer.PROFESSIONNEL", language);
    NAM = Messages.getString("ExaminationRequestReportRenderer.NAM", language);
    DOSSIERHOP = Messages.getString("ExaminationRequestReportRenderer.DOSSIERHOP", language);
    DDN = Messages.getString("ExaminationRequestReportRenderer.DDN", language);
    NOM = Messages.getString("ExaminationRequestReportRenderer.NOM", language);
    AGESEXE = Messages.getString("ExaminationRequestReportRenderer.AGESEXE", language);
    MEDECIN_DE_FAMILLE = Messages.getString("ExaminationRequestReportRenderer.MEDECIN_DE_FAMILLE", language);
    DEMANDE_PAR = Messages.getString("ExaminationRequestReportRenderer.DEMANDE_PAR", language);
    INFO_GENERALES = Messages.getString("ExaminationRequestReportRenderer.INFO_GENERALES", language);
  }

  /**
   * Used for Jasper rows, where the row data comes from the method argument and not from
   * objectToRender.
   */
  public ExaminationRequestReportRenderer() {
  }

  /**
   * Used by the HTML path; getHtml(int, int) reads the severity, the note and the examinations
   * from this request.
   */
  public ExaminationRequestReportRenderer(final ExaminationRequest examinationRequest) {
    this.objectToRender = examinationRequest;
  }

  /**
   * Returns three rows that span 20 columns: a blank spacer, the shaded title in title-size font,
   * and a horizontal rule. The from and with arguments play no part in the output.
   */
  public static String getHeader(final int from, final int with) {
    return new StringBuffer("<tr>").append("<td colspan='20'>&nbsp;</td>").append("</tr><tr>").append("<td colspan='20'  bgcolor='#F3F3F3'><font size='")

        .append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(DEMANDE_DEXAMENS).append("</b></font></td>").append("</tr><tr>").append("<td colspan='20'><hr></td>").append("</tr>").toString();
  }

  @Override
  public String getHtml(final int from, final int with) {
    // First row: the severity text in 3 columns and the request note in 17. The note is
    // HTML-escaped before the line breaks become br tags, so the inserted tags are not escaped;
    // for example "a\r\nb" becomes "a<br>b". Here SEVERITY_TEXT is indexed by the raw severity
    // value, including 0.
    StringBuffer html = new StringBuffer("<tr valign='top'>").append("<td colspan='3'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>")
        .append(ExaminationRequest.SEVERITY_TEXT[this.objectToRender.getSeverity().intValue()]).append("</font></td>")

        .append("<td colspan='17'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>")
        .append(StringEscapeUtils.escapeHtml(this.objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>")).append("</font></td>").append("</tr>");

    // Two column headings, each 10 columns wide, framed by rules; they use a font one step smaller
    // than the title.
    html.append("<tr>").append("<td colspan='20'><hr></td>").append("</tr><tr>").append("<td colspan='10'><font size='").append(DossierHibernatePlugin.getTitleSize() -
        1).append("'><b>").append(EXAMEN).append("</b></font></td>")

        .append("<td colspan='10'><font size='").append(DossierHibernatePlugin.getTitleSize() - 1).append("'><b>").append(RENS_CLINIQUE).append("</b></font></td>").append("</tr>")
        .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");

    // Examinations are rendered in the order the DAO returns them, one row each; with an empty
    // list only the headings appear.
    final List<ExaminationRequestExamination> lstExaminations = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(
        this.objectToRender);

    for (final ExaminationRequestExamination examination : lstExaminations) {
      // Only one leading "-" is dropped: "-Foo" becomes "Foo", and "--Foo" becomes "-Foo".
      String examName = examination.getExamination().getName();

      // Enlever le "-" au début du nom
      examName = examName.startsWith("-") ? examName.substring(1) : examName;

      // The name and the examination note are HTML-escaped, but unlike the request note, line
      // breaks in this note are not turned into br tags.
      html = html.append("<tr valign='top'>").append("<td colspan='10'><font size='")
          .append(DossierHibernatePlugin.getTextSize()).append("'>").append(StringEscapeUtils.escapeHtml(examName)).append("</font></td>")

          .append("<td colspan='10'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(StringEscapeUtils.escapeHtml(examination.getNote())).append("</font></td>").append(
          "</tr>");
    }

    return html.toString();
  }

  /**
   * Returns an empty string when the consultation right is missing or no request is linked to the
   * anchor. Otherwise it returns the header followed by the body.
   */
  public static String getHtml(final int from, final int with, final EncounterAnchor encounterAnchor) {
    final StringBuffer html = new StringBuffer();

    try {
      // The HTML view is gated by the consultation right, while both Jasper builders use the
      // examination request right.
      if (DossierHibernatePlugin.getGlobalPreference().hasRightConsultation()) {
        final ExaminationRequest examinationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(encounterAnchor);
        if (examinationRequest != null) {
          html.append(getHeader(from, with));
          html.append(new ExaminationRequestReportRenderer(examinationRequest).getHtml(from, with));
        }
      }
    }
    catch (final Exception e) {
      // Any exception is logged and swallowed, and the caller gets whatever HTML was built before
      // the failure, possibly an empty string.
      LibPlugin.log("Erreur", e);
    }

    return html.toString();
  }

  /**
   * Adds one line to the shared report, holding the ten columns declared in
   * getJasperEncounterDetails: three labels, the request severity and note, and this examination's
   * type, subtype, code, name and note.
   */
  private void addJasperRowEncounterDetails(final ExaminationRequestExamination examinationRequestExamination) {
    final Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

    hashTableSum.put("examination_request_exam_title", DEMANDE_DEXAMENS);
    hashTableSum.put("examination_request_exam_subtitle_examen", EXAMEN);
    hashTableSum.put("examination_request_exam_subtitle_note", RENS_CLINIQUE);

    // Severity 0 prints as an empty string here, while any other value is looked up in
    // SEVERITY_TEXT; the HTML path prints index 0 as well.
    hashTableSum.put("examination_request_severity", examinationRequestExamination.getExaminationRequest().getSeverity().intValue() == 0 ? "" : ExaminationRequest.SEVERITY_TEXT[examinationRequestExamination
        .getExaminationRequest().getSeverity().intValue()]);
    // The note is prefixed with the clinical-information label, for example "<label>: <note>", and
    // is not escaped, unlike the HTML path.
    hashTableSum.put("examination_request_note", RENS_CLINIQUE + ": " + examinationRequestExamination.getExaminationRequest().getNote());

    hashTableSum.put("examination_request_exam_type", examinationRequestExamination.getExamination().getExaminationType().getName());
    hashTableSum.put("examination_request_exam_sub_type", examinationRequestExamination.getExamination().getExaminationSubType().getName());
    hashTableSum.put("examination_request_exam_code", examinationRequestExamination.getExamination().getCode());
    hashTableSum.put("examination_request_exam_name", examinationRequestExamination.getExamination().getName());
    hashTableSum.put("examination_request_exam_note", examinationRequestExamination.getNote());

    // Writes into whichever report was last assigned to the static field, so
    // getJasperEncounterDetails must create the report first.
    ExaminationRequestReportRenderer.examinationRequestReport.addLine(hashTableSum);

  }

  /**
   * Builds the detail report for an encounter: it switches the labels to the encounter's language,
   * creates a fresh report and adds one line per examination of the linked request.
   */
  public static Report getJasperEncounterDetails(final EncounterAnchor encounterAnchor) {
    // Must run before any row is built, because the rows copy the static labels at the moment they
    // are added.
    setStrings(encounterAnchor.getEncounter().getLanguage());

    // These ten column names match the ten keys that addJasperRowEncounterDetails puts in each
    // line.
    ExaminationRequestReportRenderer.examinationRequestReport = new Report("EncounterExaminationRequestDetail", new String[] { "examination_request_severity", "examination_request_note",

        "examination_request_exam_type",

        "examination_request_exam_sub_type", "examination_request_exam_code", "examination_request_exam_name",

        "examination_request_exam_title", "examination_request_exam_subtitle_examen",

        "examination_request_exam_subtitle_note", "examination_request_exam_note"

    });

    try {
      // Without the examination request right, the report is returned with its columns and no
      // lines.
      if (DossierHibernatePlugin.getGlobalPreference().hasRightExaminationRequest()) {
        final ExaminationRequest examinationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(encounterAnchor);
        if (examinationRequest != null) {

          final List<ExaminationRequestExamination> lstExaminations = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(examinationRequest);

          for (final ExaminationRequestExamination examination : lstExaminations) {
            // A new instance per row is enough, because the row data comes only from the argument
            // and the static fields.
            new ExaminationRequestReportRenderer().addJasperRowEncounterDetails(examination);

          }
        }
      }
    }
    catch (final Exception e) {
      // Failures are logged, and the report is returned with whatever lines were added before the
      // exception.
      LibPlugin.log("Erreur", e);
    }

    return ExaminationRequestReportRenderer.examinationRequestReport;
  }

  /**
   * Adds one report line for a single question response. When nomExType is not null, the line is
   * placed under that examination type with the general-information label as its subtype; when it
   * is null, it uses the response's own examination type and subtype.
   */
  private void addJasperRow(final Response response, final String nomExType) {
    final Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

    final ExaminationRequest examinationRequest = response.getExaminationRequestExamination().getExaminationRequest();
    final Patient patient = examinationRequest.getEncounterAnchor().getEncounter().getPatient();
    // Age is computed at the encounter date, not at today's date; a value of -1 prints as
    // "Inconnu".
    final int age = patient.getPerson().getAge(examinationRequest.getEncounterAnchor().getEncounter().getDate());

    hashTableSum.put("patient_age", (age == -1 ? "Inconnu" : "" + age));
    // A missing birth date prints as the localized unknown label, while an unknown age above
    // prints the fixed word "Inconnu".
    hashTableSum.put("patient_ddn", patient.getPerson().getBirthDate() == null ? INCONNUE : DateUtil.dtoc(patient.getPerson().getBirthDate()));
    hashTableSum.put("patient_nam", patient.getFormatedHealthInsuranceNumber());
    hashTableSum.put("patient_nom", patient.getName());
    hashTableSum.put("patient_sex", patient.getPerson().getGender());

    final Patient.DossierHopital dossier = patient.getHealthRecordNumberFirstHosp();
    // An empty or null hospital record number is replaced by "-".
    hashTableSum.put("patient_dossier_hopital", StringUtils.defaultIfEmpty(dossier.getNo(), "-"));

    // Only the first address of the person is used; its street, city, province and postal code are
    // joined by single spaces.
    final Address address = BaseAddressDAO.getInstance().findFirstAddress(patient.getPerson());
    if (address == null) {
      hashTableSum.put("patient_address", "");
    }
    else {
      hashTableSum.put("patient_address",
          address.getStreet() + " " + address.getCity().getName() + " " + address.getProvince().getName() + " " + address.getPostalCode());
    }

    // Walks the contact chain through getNextContact until it finds an entry whose type is 0. If
    // no entry has type 0, the loop ends on null and the phone column is left empty.
    ContactInformation contactInformation = BaseContactInformationDAO.getInstance().findFirstContactInformation(patient.getPerson());
    while (contactInformation != null && contactInformation.getTypeContact().intValue() != 0) {
      contactInformation = contactInformation.getNextContact();
    }

    if (contactInformation == null) {
      hashTableSum.put("patient_phone", "");
    }
    else {
      hashTableSum.put("patient_phone", contactInformation.getFormatedTelephone());
    }

    hashTableSum.put("img_path", Print.getPrintLogoPath());
    hashTableSum.put("professionnal_name", examinationRequest.getEncounterAnchor().getEncounter().getProfessionnal().getName());
    // With no treating professional the column shows "Absent"; otherwise it shows the name
    // followed by the code in parentheses, for example "Name (123)".
    hashTableSum.put("patient_family_professionnal", patient.getTreatingProfessionnal() == null ? "Absent" : patient.getTreatingProfessionnal().getName() + " (" + patient.getTreatingProfessionnal().getCode() +
        ")");

    hashTableSum.put("examination_request_severity", examinationRequest.getSeverity().intValue() == 0 ? "" : ExaminationRequest.SEVERITY_TEXT[examinationRequest.getSeverity().intValue()]);
    hashTableSum.put("examination_request_note", RENS_CLINIQUE + ": " + examinationRequest.getNote());

    // The subtype check tests the same nomExType, so both columns switch together between the
    // grouped view and the examination's own type and subtype.
    hashTableSum.put("examination_request_exam_type", nomExType != null ? nomExType : response.getExaminationRequestExamination().getExamination().getExaminationType().getName());
    hashTableSum.put("examination_request_exam_sub_type", nomExType != null ? INFO_GENERALES : response.getExaminationRequestExamination().getExamination().getExaminationSubType().getName());
    hashTableSum.put("examination_request_exam_code", response.getExaminationRequestExamination().getExamination().getCode());
    hashTableSum.put("examination_request_exam_name", response.getExaminationRequestExamination().getExamination().getName());
    hashTableSum.put("examination_request_exam_note", response.getExaminationRequestExamination().getNote());

    // These labels are repeated on every line so that the report can print headings from any row.
    hashTableSum.put("examination_request_exam_subtitle_phone", TELEPHONE);
    hashTableSum.put("examination_request_exam_subtitle_address", ADRESSE);

    hashTableSum.put("examination_request_exam_subtitle_demande_examen", DEMANDE_DEXAMENS);
    hashTableSum.put("examination_request_exam_subtitle_professionnel", PROFESSIONNEL);
    hashTableSum.put("examination_request_exam_subtitle_nam", NAM);
    hashTableSum.put("examination_request_exam_subtitle_dosshop", DOSSIERHOP);
    hashTableSum.put("examination_request_exam_subtitle_ddn", DDN);
    hashTableSum.put("examination_request_exam_subtitle_nom", NOM);
    hashTableSum.put("examination_request_exam_subtitle_agesexe", AGESEXE);
    hashTableSum.put("examination_request_exam_subtitle_medecinfamille", MEDECIN_DE_FAMILLE);
    hashTableSum.put("examination_request_exam_subtitle_demandepar", DEMANDE_PAR);

    // Question text is taken from the French field whatever the label language; type 5 shows the
    // fixed text "RE" in place of that text.
    final int type = response.getQuestion().getQuestionType();
    String question = response.getQuestion().getQuestionFr();
    if (type == 5) {
      question = "RE";
    }

    String reponse = response.getResponse();

    // An 8-character response to a type 3 question is split as 4/2/2; for example "12345678"
    // becomes "1234/56/78". Any other length is printed unchanged.
    if (type == 3 && reponse.length() == 8) {
      reponse = reponse.substring(0, 4) + "/" + reponse.substring(4, 6) + "/" + reponse.substring(6, 8);
    }
    else if (type == 6) {
      question = "<b><u><i>" + question + "</i></u></b>";

      reponse = "";
    }
    else if (type == 5 && MyNumberUtils.isNumber(reponse)) {
      final int choix = Integer.parseInt(reponse) + 1;
      reponse = LibPlugin.word(response.getQuestion().getQuestionFr(), choix, ";");
    }

    hashTableSum.put("examination_request_exam_question", question);
    // The response is underlined in bold unless it equals Question.ANSWER_NO, which is printed
    // plain.
    hashTableSum.put("examination_request_exam_response", reponse.equals(Question.ANSWER_NO) ? reponse : "<b><u>" + reponse + "</u></b>");

    // Appends to the report created by getJasper, so that report must exist before this method
    // runs.
    examinationRequestReport.addLine(hashTableSum);
  }

  /**
   * Adds one line for an examination that has no responses. It fills the same 31 columns as the
   * response variant, but the question and response are empty and the type and subtype come from
   * the examination.
   */
  private void addJasperRow(final ExaminationRequestExamination examinationRequestExamination) {
    final Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

    final ExaminationRequest examinationRequest = examinationRequestExamination.getExaminationRequest();
    final Patient patient = examinationRequest.getEncounterAnchor().getEncounter().getPatient();
    final int age = patient.getPerson().getAge(examinationRequest.getEncounterAnchor().getEncounter().getDate());

    hashTableSum.put("patient_age", (age == -1 ? "Inconnu" : "" + age));
    hashTableSum.put("patient_ddn", patient.getPerson().getBirthDate() == null ? INCONNUE : DateUtil.dtoc(patient.getPerson().getBirthDate()));
    hashTableSum.put("patient_nam", patient.getFormatedHealthInsuranceNumber());
    hashTableSum.put("patient_nom", patient.getName());
    hashTableSum.put("patient_sex", patient.getPerson().getGender());

    final Patient.DossierHopital dossier = patient.getHealthRecordNumberFirstHosp();
    hashTableSum.put("patient_dossier_hopital", StringUtils.defaultIfEmpty(dossier.getNo(), "-"));

    final Address address = BaseAddressDAO.getInstance().findFirstAddress(patient.getPerson());
    if (address == null) {
      hashTableSum.put("patient_address", "");
    }
    else {
      hashTableSum.put("patient_address",
          address.getStreet() + " " + address.getCity().getName() + " " + address.getProvince().getName() + " " + address.getPostalCode());
    }

    ContactInformation contactInformation = BaseContactInformationDAO.getInstance().findFirstContactInformation(patient.getPerson());
    while (contactInformation != null && contactInformation.getTypeContact().intValue() != 0) {
      contactInformation = contactInformation.getNextContact();
    }

    if (contactInformation == null) {
      hashTableSum.put("patient_phone", "");
    }
    else {
      hashTableSum.put("patient_phone", contactInformation.getFormatedTelephone());
    }

    hashTableSum.put("professionnal_name", examinationRequest.getEncounterAnchor().getEncounter().getProfessionnal().getName());
    hashTableSum.put("patient_family_professionnal", patient.getTreatingProfessionnal() == null ? "Absent" : patient.getTreatingProfessionnal().getName() + " (" + patient.getTreatingProfessionnal().getCode() +
        ")");

    hashTableSum.put("examination_request_severity", examinationRequest.getSeverity().intValue() == 0 ? "" : ExaminationRequest.SEVERITY_TEXT[examinationRequest.getSeverity().intValue()]);
    hashTableSum.put("examination_request_note", RENS_CLINIQUE + ": " + examinationRequest.getNote());
    hashTableSum.put("img_path", Print.getPrintLogoPath());

    hashTableSum.put("examination_request_exam_type", examinationRequestExamination.getExamination().getExaminationType().getName());
    hashTableSum.put("examination_request_exam_sub_type", examinationRequestExamination.getExamination().getExaminationSubType().getName());
    hashTableSum.put("examination_request_exam_code", examinationRequestExamination.getExamination().getCode());
    hashTableSum.put("examination_request_exam_name", examinationRequestExamination.getExamination().getName());

    String note = "";
    // The trimmed note is wrapped in Jasper bold styling at size 10 only when it is not blank; a
    // blank note leaves the column as an empty string.
    if (examinationRequestExamination.getNote().trim().length() > 0) {
      note = "<style isBold='true'><font size='10'>" + examinationRequestExamination.getNote().trim() + "</font></style>";
    }
    hashTableSum.put("examination_request_exam_note", note);

    hashTableSum.put("examination_request_exam_subtitle_phone", TELEPHONE);
    hashTableSum.put("examination_request_exam_subtitle_address", ADRESSE);

    hashTableSum.put("examination_request_exam_subtitle_demande_examen", DEMANDE_DEXAMENS);
    hashTableSum.put("examination_request_exam_subtitle_professionnel", PROFESSIONNEL);
    hashTableSum.put("examination_request_exam_subtitle_nam", NAM);
    hashTableSum.put("examination_request_exam_subtitle_dosshop", DOSSIERHOP);
    hashTableSum.put("examination_request_exam_subtitle_ddn", DDN);
    hashTableSum.put("examination_request_exam_subtitle_nom", NOM);
    hashTableSum.put("examination_request_exam_subtitle_agesexe", AGESEXE);
    hashTableSum.put("examination_request_exam_subtitle_medecinfamille", MEDECIN_DE_FAMILLE);
    hashTableSum.put("examination_request_exam_subtitle_demandepar", DEMANDE_PAR);

    // Question and response are set to empty strings so that every declared column has a value on
    // this line.
    hashTableSum.put("examination_request_exam_question", new String());
    hashTableSum.put("examination_request_exam_response", new String());

    examinationRequestReport.addLine(hashTableSum);

  }

  /**
   * Builds the full examination request report. It creates the shared report, then adds lines
   * examination by examination, in the order the DAO returns them.
   */
  public static Report getJasper(final EncounterAnchor encounterAnchor) {
    // These 31 column names match the keys filled by both addJasperRow variants. Unlike
    // getJasperEncounterDetails, this method does not call setStrings first.
    ExaminationRequestReportRenderer.examinationRequestReport = new Report("ExaminationRequest", new String[] { "patient_nam", "patient_nom", "patient_ddn", "patient_age", "patient_family_professionnal",
        "patient_sex", "patient_dossier_hopital", "patient_address", "patient_phone",

        "examination_request_note", "img_path", "professionnal_name",

        "examination_request_exam_subtitle_phone", "examination_request_exam_subtitle_address",

        "examination_request_exam_type",

        "examination_request_exam_sub_type",

        "examination_request_severity", "examination_request_exam_name", "examination_request_exam_note",

        "examination_request_exam_question", "examination_request_exam_response",

        "examination_request_exam_subtitle_demande_examen", "examination_request_exam_subtitle_professionnel", "examination_request_exam_subtitle_nam", "examination_request_exam_subtitle_dosshop",
        "examination_request_exam_subtitle_ddn", "examination_request_exam_subtitle_nom", "examination_request_exam_subtitle_agesexe", "examination_request_exam_subtitle_medecinfamille",
        "examination_request_exam_subtitle_demandepar", "examination_request_exam_code"

    });

    try {
      // Without the examination request right, the report comes back with columns and no lines.
      if (DossierHibernatePlugin.getGlobalPreference().hasRightExaminationRequest()) {
        final ExaminationRequest examinationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(encounterAnchor);
        if (examinationRequest != null) {

          List<ExaminationRequestExamination> lstExaminations = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(examinationRequest);

          final List<String> nomExaminationType = new ArrayList<String>();

          for (final ExaminationRequestExamination examination : lstExaminations) {
            nomExaminationType.add(examination.getExamination().getExaminationType().getName());
          }

          // firstResponses holds the non-deleted responses of the first examination of the
          // request, and it stays null when findFirstOfExaminationRequest finds none.
          List<StatusList.IStatusListItem> firstResponses = null;
          final ExaminationRequestExamination firstExamination = BaseExaminationRequestExaminationDAO.getInstance().findFirstOfExaminationRequest(examinationRequest);
          if (firstExamination != null) {
            firstResponses = firstExamination.getResponses().getNotDeleted();

            if (firstResponses.size() > 0) {
              for (final StatusList.IStatusListItem response : firstResponses) {
                if (((Response) response).getResponse().trim().length() > 0) {
                }
              }
            }
          }

          // The list is fetched again, and the loop below iterates over this second result.
          lstExaminations = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(examinationRequest);
          // Tracks the type whose general-information block was last emitted. It starts empty, so
          // the first examination's type always counts as a change.
          String nomExType = "";
          for (final ExaminationRequestExamination examination : lstExaminations) {
            // Examinations whose modified status is 3 add no lines and do not change nomExType.
            if (examination.getModifiedStatus() != 3) {
              final String newExType = examination.getExamination().getExaminationType().getName();

              // On each change of examination type, the non-blank responses of the first
              // examination are repeated as general-information lines under the new type. If the
              // DAO order puts types back to back, each type gets one block; if it interleaves
              // them, the block repeats at every switch. nomExType is only updated when at least
              // one first response is non-blank.
              if (!nomExType.equals(newExType)) {
                for (final StatusList.IStatusListItem firstResponse : firstResponses) {
                  if (((Response) firstResponse).getResponse().trim().length() > 0) {
                    nomExType = examination.getExamination().getExaminationType().getName();
                    new ExaminationRequestReportRenderer().addJasperRow((Response) firstResponse, nomExType);
                  }
                }
              }

              // Each non-deleted response becomes its own line under the examination's own type
              // and subtype; an examination with no such responses still gets one line from the
              // examination overload.
              final List<StatusList.IStatusListItem> lstResponses = examination.getResponses().getNotDeleted();
              if (lstResponses.size() > 0) {
                for (final StatusList.IStatusListItem response : lstResponses) {
                  new ExaminationRequestReportRenderer().addJasperRow((Response) response, null);
                }
              }
              else {
                new ExaminationRequestReportRenderer().addJasperRow(examination);
              }
            }
          }
        }
      }
    }
    catch (final Exception e) {
      // Exceptions are logged and swallowed, so a failure part-way through returns a report
      // holding only the lines added before it.
      LibPlugin.log("Erreur", e);
    }

    // Returns the static report, which stays in the field until the next getJasper* call replaces
    // it.
    return ExaminationRequestReportRenderer.examinationRequestReport;
  }

}
