/*
 * Search view that lists template models held by a web service, filtered by the keyword typed in
 * the text field, and imports the one the user confirms. Every search goes to the service, and
 * only when an internet connection is detected. Each stored name is shown as the part before
 * "_DT_" followed by the export stamp after it, with underscores turned into spaces. On
 * confirmation the template is fetched again by id, its 7-Zip data is decompressed in memory, and
 * the XML is handed to TemplatePart.importFromXml.
 */
package ca.ralvivio;

import SevenZip.J7zipLib;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.web.client.ClientPlugin;
import ca.ralvivio.templatemodele.client.WSTemplateModeleClient;
import ca.ralvivio.web.ejb.assistantcompletion.TemplateModele;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TemplateModeleSearchView extends BaseSearchView {
  private static final String MOT_CLE = Messages.getString("TemplateModeleSearchView.MOT_CLE");

  protected FormLabel lblName;
  protected FormMaskedText txtName;

  /**
   * Reads the first selected table row rather than the item argument, so a row must be selected.
   * Example: "Note_DT_a_b_" gives the name "Note" and the stamp "a b", the last character being
   * dropped. A name without "_DT_" makes substring throw, and the catch below only logs it.
   */
  protected void selectionDone(SearchItem item) {
    try{ 
      boolean add = false;
      TemplateModele tm = (TemplateModele)tblSearch.getSelection()[0].getData();
      String name = tm.getTemplateName().substring(0, tm.getTemplateName().indexOf("_DT_"));
      String dateTime = " exportation : " + tm.getTemplateName().substring(tm.getTemplateName().indexOf("_DT_") +
          4, tm.getTemplateName().length() - 1).replace("_", " ");
      add = MessageDialog.openConfirm(LibPlugin.getDefault().getShell(), 
          "Importation du modele?",
          name + dateTime);
      
      if(add){
      
        // Fetches the full record by id before reading getTemplateData; nothing is imported if the
        // service returns null.
        WSTemplateModeleClient wsTempl = WSTemplateModeleClient.getInstance(ClientPlugin.urlServer);
        tm = wsTempl.getTemplateModele(new Integer(tm.getId()));
        if(tm != null){
          ByteArrayInputStream in = new ByteArrayInputStream(tm.getTemplateData());
          ByteArrayOutputStream byteArrOut = J7zipLib.unCompress(in);
          InputStream input = new ByteArrayInputStream((byteArrOut).toByteArray());
          TemplatePart.importFromXml(input);
        }
      }  
    } catch(Exception e) {
      LibPlugin.log("Erreur", e);
    }
  }
  
  public void setFocus() {
	  txtName.setFocus();
  }

  /**
   * Wraps the first selected row's data and label in a SearchItem.
   */
  protected void itemSelected() {
    selectionDone(new SearchItem(this, tblSearch.getSelection()[0].getData(), tblSearch.getSelection()[0].getText()));
  }

  /**
   * Lays out the keyword label at the top left and the text field below it spanning the full
   * width; the web-search and new buttons are turned off.
   */
  protected void createMyControl(Composite parent, FormToolkit toolkit) {
    setBtnLastEnabled(false);
    FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginHeight = 5;
    layout.spacing = 5;
    parent.setLayout(layout);

    lblName = new FormLabel(parent, MOT_CLE, SWT.NONE, toolkit);
    txtName = new FormMaskedText(parent, toolkit, MaskedText.toLength('!', 95), MaskedText.VALID_NOT, SWT.NONE);
    txtName.addKeyListener(enterCtrlEnterListener);
    
    tblSearch.addMouseListener(new MouseAdapter() {
      public void mouseUp(MouseEvent e) {}
    });
    setIsWithButtonSearchWeb(false);
    setIsWithButtonNew(false);
    
    FormData data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(0);
    lblName.setLayoutData(data);
    data = new FormData();
    data.top = new FormAttachment(lblName);
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    txtName.setLayoutData(data);
  }
  
  /**
   * Ignores inLastUsed and queries the web service.
   */
  protected SearchItem[] search(boolean inLastUsed) {
      return searchWeb();
  }

  /**
   * Returns an empty array without setting a message when no connection is detected.
   */
  protected SearchItem[] searchWeb() {
    SearchItem[] search = new SearchItem[0];
    
    if(LibPlugin.checkInternetConnection()) {
      WSTemplateModeleClient wsTempl = WSTemplateModeleClient.getInstance(ClientPlugin.urlServer);
      List<TemplateModele> lst = wsTempl.getTemplateModeles(txtName.getText());
      // The array matches the list size; if a name throws during parsing, the catch logs it and
      // the entries from that index on stay null.
      search = new SearchItem[lst.size()];
      int i = 0;
      try {
        while(i < lst.size()) {
          TemplateModele modele = lst.get(i);
          String name = modele.getTemplateName().substring(0, modele.getTemplateName().indexOf("_DT_"));
          String dateTime = " exportation : " + modele.getTemplateName().substring(modele.getTemplateName().indexOf("_DT_") +
              4, modele.getTemplateName().length() - 1).replace("_", " ");
          
          search[i] = new SearchItem(this, modele, name + dateTime);
          i++;
        }
        
        
        // A count of zero means the service returned an empty list.
        if(i == 0) {
          setMessage(MSG_AUCUNES_DONNEES);
        } else {
          setMessage("");
        }
      } catch (Exception e) {
        LibPlugin.log("Erreur", e);
      }
    }
    
    return search;
  }

  protected void createNew(Integer newType) {}

  protected int getSearchId() {
    return 0;
  }
}
