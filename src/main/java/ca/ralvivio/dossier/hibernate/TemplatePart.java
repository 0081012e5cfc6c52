/*
 * Persisted template part that also serves as a list-table row, and can be copied, soft-deleted,
 * imported from a serialized stream and sent to a remote template service. Its fields form a
 * singly linked chain through next-field links, and each field's items form a chain through
 * next-item links. Copy and import both save those chains from the tail back to the head, so each
 * saved row can point at a successor that already has an id. Export does the reverse: it walks the
 * chain from the first field, attaches each field's type-specific data to the field's collections,
 * then serializes, 7z-compresses and uploads the whole part.
 */
package ca.ralvivio.dossier.hibernate;

import SevenZip.J7zipLib;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldCheckDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldComboDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldPictureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldRadioDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldTextDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.web.client.ClientPlugin;
import ca.ralvivio.templatemodele.client.WSTemplateModeleClient;
import ca.ralvivio.web.ejb.assistantcompletion.TemplateModele;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

public class TemplatePart extends BaseTemplatePart implements ListTable.IListTableItem {
    /**
     * Localized texts loaded from the message bundle once, when the class loads; the first two
     * make up the duplicate-name warning shown by importFromXml.
     */
    private static final String LE_NOM_DU_TEMPLATE_EST_DEJA_UTILISE = Messages.getString("TemplatePartDAO.LE_NOM_DU_TEMPLATE_EST_DEJA_UTILISE"); //$NON-NLS-1$
	private static final String DESACTIVER_LE_TEMPLATE_EXISTANT_SI_VOUS_VOULEZ_LE_REMPLACER = Messages.getString("TemplatePartDAO.DESACTIVER_LE_TEMPLATE_EXISTANT_SI_VOUS_VOULEZ_LE_REMPLACER"); //$NON-NLS-1$
	private static final String LES_SOUSTEMPLATES_DE_CE_TEMPLATE_NE_FONCTIONERONT_PAS = Messages.getString("TemplatePartDAO.LES_SOUSTEMPLATES_DE_CE_TEMPLATE_NE_FONCTIONERONT_PAS"); //$NON-NLS-1$
	private static final String LE_FICHIER_ = Messages.getString("TemplatePartDAO.LE_FICHIER_"); //$NON-NLS-1$
	private static final String _EST_MANQUANT = Messages.getString("TemplatePartDAO._EST_MANQUANT"); //$NON-NLS-1$
    private static final long serialVersionUID = 1L;
    /**
     * List-table edit state, starting at 0; it changes only through setModifiedStatus, which
     * merges the new code into the current one.
     */
    private int modifiedStatus=0;
    /*
     * Constructor
     */
    public TemplatePart() {
    }
    public TemplatePart(java.lang.Integer id) {
        super(id);
    }
    public TemplatePart(java.lang.Integer id, java.lang.String name, java.lang.String description,
            java.lang.Integer isHeadPart, java.lang.Integer isDeleted, java.lang.String reportJasper, java.lang.Integer ordre) {

        super(id, name, description, isHeadPart, isDeleted, reportJasper, ordre);
    }
    /**
     * Defaults for a new part: not deleted, empty description, head part, order 0.
     */
    protected void initialize() {
        setIsDeleted(new Integer(0));//Not deleted 
        setDescription("");//Description
        setIsHeadPart(new Integer(1));//Head Part
        setOrdre(new Integer(0));//Default order
    }

    public String[] getListText() {
        return new String[] { getName() };
    }
    /**
     * Joins each list-text column followed by three spaces; with the name as the only column, a
     * part named "Exam" gives "Exam   ".
     */
    public String getToolTipText() {
        String text = "";
        for (int i = 0; i < getListText().length; i++) {
            text = text + getListText()[i] + "   ";
        }
        return text;
    }
    /**
     * Returns a copy built by SerializationUtils, so every field reachable from this part must be
     * serializable.
     */
    public ListTable.IListTableItem cloneMe() {
        return (ListTable.IListTableItem) SerializationUtils.clone(this);
    }
    /**
     * Copies the scalar columns, id included, onto another TemplatePart; any other item type fails
     * the cast with a ClassCastException.
     */
    public void copyTo(ListTable.IListTableItem pt) {
        TemplatePart cpt = (TemplatePart) pt;   
        cpt.setDescription(getDescription());
        cpt.setId(getId());        
        cpt.setIsHeadPart(getIsHeadPart());
        cpt.setName(getName());
        cpt.setIsDeleted(getIsDeleted());
        cpt.setReportJasper(getReportJasper());
        cpt.setOrdre(getOrdre());
    }

    public void save() {

        BaseTemplatePartDAO.getInstance().saveOrUpdate(this);
    }
    public void delete() {
        BaseTemplatePartDAO.getInstance().delete(this);
    }
    

    /**
     * Marquer ce template comme efface.
     */
    public void disable() {
        // Soft delete: the row stays in the database with isDeleted set to 1 and is saved at once;
        // importFromXml also uses this to retire a half-imported part.
        setIsDeleted(new Integer(1));
        BaseTemplatePartDAO.getInstance().saveOrUpdate(this);
    }
    
    /**
     * Save recursively field from the last field to the first.
     * This ensure to have the field that is link in the database.
     * @param f
     * @param fPrev
     * @param templatePart
     */
    private void saveFromLastField(Field f, Field fPrev,TemplatePart templatePart) {       
        // Recursing first means that, by the time f is copied below, the call for the following
        // field has already pointed f's next link at that field's saved copy.
        if(f.getNextField()!=null){
            saveFromLastField(f.getNextField(),f, templatePart);
        }
        //Save FieldName
        FieldName fn=f.getFieldName().copyForTemplate();        
            
        //Save Field
        Field field=new Field();
        // Starts from f's values, then clears the id so that save inserts a new row for
        // templatePart instead of updating the source field.
        f.copyTo(field);
        field.setTemplatePart(templatePart);
        field.setId(null);
        field.setFieldName(fn);
        field.save();
        // fPrev is the source field one step back, so its in-memory next link now refers to this
        // new copy; the caller's own copy is then made from it.
        if(fPrev!=null){
            fPrev.setNextField(field);
        }      
        FieldText ftext;
        FieldRadio frad;
        FieldCombo fcomp;
        FieldCheck fch;
        FieldPicture fpic;
        // Type codes 0 to 4 each copy one type-specific row, if one exists, onto the new field;
        // any other code copies no type data, but the items below are still copied.
        switch (f.getTypeField()) {
        case 0: // text
            ftext = BaseFieldTextDAO.getInstance().findFieldTextByField(f);
            if (ftext != null) {                
                FieldText ft = new FieldText();
                ftext.copyTo(ft);
                ft.setField(field);
                ft.setId(null);
                ft.save();
            }
            break;
        case 1: // radio
            frad = BaseFieldRadioDAO.getInstance().findFieldRadioByField(f);
            if (frad != null) {
                FieldRadio fr = new FieldRadio();
                frad.copyTo(fr);
                fr.setField(field);
                fr.setId(null);
                fr.save();
            }
            break;
        case 2: // combo
            fcomp = BaseFieldComboDAO.getInstance().findFieldComboByField(f);
            if (fcomp != null) {
                FieldCombo fc = new FieldCombo();
                fcomp.copyTo(fc);
                fc.setField(field);
                fc.setId(null);
                fc.save();
            }
            break;
        case 3: // check
            fch = BaseFieldCheckDAO.getInstance().findFieldCheckByField(f);
            if (fch != null) {
                FieldCheck fc = new FieldCheck();
                fch.copyTo(fc);
                fc.setField(field);
                fc.setId(null);
                fc.save();
            }
            break;
        case 4: // picture
            fpic = BaseFieldPictureDAO.getInstance().findFieldPictureByField(f);
            if (fpic != null) {
                FieldPicture fp = new FieldPicture();
                fpic.copyTo(fp);
                fp.setField(field);
                fp.setId(null);
                fp.save();
            }
            break;
        }
        //Save FieldItem
        FieldItem fi=BaseFieldItemDAO.getInstance().findFirstFieldItem(f);
        // Items are copied tail first in the same way, so each saved item can point at a successor
        // that already has an id.
        if(fi!=null){
            saveFromLastFieldItem(fi,null,field);
        }
    }

    /**
     * Save recursively field items from the last item to the first.
     * This ensure to have the item that is link in the database.
     * @param f
     * @param fPrev
     * @param field
     */
    private void saveFromLastFieldItem(FieldItem f, FieldItem fPrev,Field field) {       
        // For items A to B to C, C is saved first, then B is re-pointed at C's copy, then A at B's
        // copy.
        if(f.getNextItem()!=null){
            saveFromLastFieldItem(f.getNextItem(),f, field);
        }
        FieldItem ft = new FieldItem();
        f.copyTo(ft);
        ft.setId(null);
        ft.setField(field);        
        ft.save();
        // Re-points the source predecessor at this copy, so that when the caller copies that
        // predecessor its next item refers to a saved row.
        if(fPrev!=null){
            fPrev.setNextItem(ft);
        }
        
        
    }
    /**
     * Copy this template part and its fields under a new name.
     */
    public void copy() {
        // Read before the new part exists, so the lookup is made against this part's own field
        // chain.
        Field f = BaseFieldDAO.getInstance().findFirstField(this);
        TemplatePart templatePart = new TemplatePart();
        copyTo(templatePart);
        templatePart.setId(null);
        // A part named "Exam" is copied as "new_Exam".
        templatePart.setName("new_"+ templatePart.getName() );
        // The new part is saved before its fields so each copied field can reference a persisted
        // template part.
        templatePart.save();
        
        
        //Save fields
        if(f!=null)
        saveFromLastField(f,null,templatePart);        
    }

    
    public int getModifiedStatus() {
        return modifiedStatus;
    }
    public void setModifiedStatus(int modifiedStatus) {
        // The stored value comes from StatusList.modifyStatus applied to the current and requested
        // codes, not simply from the argument.
        this.modifiedStatus=StatusList.modifyStatus(getModifiedStatus(),modifiedStatus);        
    }
    public void setDeleted() {
        // Codes used by this class: 1 new, 2 updated, 3 deleted, 5 order changed.
        setModifiedStatus(3);        
    }
    public void setNew() {
        setModifiedStatus(1);        
    }
    public void setUpdated() {
        setModifiedStatus(2);        
    }
    public void update() {
       // An order change and an ordinary update both end in the same saveOrUpdate.
       save();        
    }
    public void setUpdatedOrder() {
        setModifiedStatus(5);        
    }
    public void updateOrder() {
       update();
    }
    
    private static String errorXMLImport="";
    /**
     * Decodes a whole part and its attached field data, then inserts it all as new rows; returns
     * null on failed decoding or an exception, otherwise the decoded part.
     */
    public static TemplatePart importFromXml(InputStream in) {
        TemplatePart tp=(TemplatePart)SerializationUtils.decodeFrom(in);
        errorXMLImport="";
        try{           
            if (tp == null) {
                return null;
            }
            // A name clash only warns the user and returns the decoded part unsaved, so callers
            // cannot tell it apart from a successful import by the return value alone.
            if (BaseTemplatePartDAO.getInstance().findByName(tp.getName()) != null) {
                MessageDialog.openWarning(LibPlugin.getDefault().getShell(), "ERREUR",LE_NOM_DU_TEMPLATE_EST_DEJA_UTILISE+"\n\n"+DESACTIVER_LE_TEMPLATE_EXISTANT_SI_VOUS_VOULEZ_LE_REMPLACER);
                return tp;
            }            
            System.out.println(tp.getName()+": "+tp.getDescription());
            // A part with no attached fields is also returned without being saved.
            if (tp.getAllFields() == null || tp.getAllFields().size() <= 0) {
                return tp;
            }
            // Clearing the id makes save insert a new row, and the part is stored as active
            // whatever its serialized state was.
            tp.setId( null );
            tp.setIsDeleted( new Integer( 0 ) );
            tp.save();                      
            Field f;
            Field prevfield=null;
            List<Field> lstField=new ArrayList<Field>();
            if (tp.getAllFields() != null && tp.getAllFields().size() > 0) {
                // The first element of the collection is the chain head; following next-field
                // links gathers every field in order.
                for(Field nextF=tp.getAllFields().get(0);nextF!=null;nextF=nextF.getNextField()){
                    lstField.add(nextF);
                }
            }
            // Saves from the tail: for A to B to C, C gets next null, then B next C, then A next
            // B, so each link targets a row that already has an id.
            for(int i=lstField.size()-1;i>=0;i--){
                f=lstField.get(i);
                    // Each imported field gets a new FieldName row built from the serialized name
                    // and description.
                    FieldName fieldNameBD = new FieldName();  
                    fieldNameBD.setDescription(f.getFieldName().getDescription());
                    fieldNameBD.setName(f.getFieldName().getName());
                    fieldNameBD.save();                   
                    f.setId( null );   
                    f.setTemplatePart(tp);
                    f.setFieldName(fieldNameBD);
                    f.setNextField(prevfield);
                    f.save();
                    prevfield=f;
                    // The type is chosen by the first non-null collection, checked as checks,
                    // combos, pictures, radios, texts; only one branch runs per field.
                    if( f.getAllFieldChecks() != null ){  
                        //Save de tout les checkfield                        
                        FieldCheck fieldCheckBD=new FieldCheck();
                        fieldCheckBD.setField(f);
                        fieldCheckBD.save();
                        
                        saveFieldItem(f,f.getAllFieldChecks());
                    }
                    else if( f.getAllFieldCombos() != null ){
                        //Save de tout les combofield
                        FieldCombo fieldComboBD=new FieldCombo();
                        fieldComboBD.setField(f);
                        fieldComboBD.save();
                        
                        saveFieldItem(f,f.getAllFieldCombos());     
                    }
                    else if( f.getAllFieldPictures() != null ){                        
                        // Only the first picture is used; its image is inserted as a new row
                        // before the picture so the picture can reference it.
                        FieldPicture fieldPicture=f.getAllFieldPictures().get(0);                        
                        fieldPicture.setId(null);
                        EncounterImage encounterImage = fieldPicture.getEncounterImage();
                        encounterImage.setId(null);
                        encounterImage.save();                       
                        fieldPicture.setEncounterImage(encounterImage);
                        fieldPicture.setField(f);  
                        fieldPicture.save();    
                    }                    
                    else if( f.getAllFieldRadios() != null ){                        
                        //Save de tout les radiofield
                        FieldRadio fieldRadioBD=new FieldRadio();
                        fieldRadioBD.setField(f);
                        fieldRadioBD.save();                        
                        saveFieldItem(f,f.getAllFieldRadios());      
                    }                    
                    else if( f.getAllFieldTexts() != null ){
                        FieldText textBD=f.getAllFieldTexts().get(0); 
                        CompletionProposalType completionProposalTypeBD = textBD.getCompletionProposal();    
                        
                        // When completions are present, the proposal type is inserted first and
                        // every completion takes its control value from that type.
                        if (textBD.getAllLstCompletions() !=null) {
                            completionProposalTypeBD.setId(null);
                            completionProposalTypeBD.save(); 
                        
                        textBD.setCompletionProposal(completionProposalTypeBD);
                        for (CompletionProposal compListBD:textBD.getAllLstCompletions()){
                              compListBD.setId(null);
                              compListBD.setControl(new Integer(completionProposalTypeBD.getControl()));
                              compListBD.save();                              
                        }                      
                        }
                        textBD.setId(null);
                        textBD.setField(f);
                        textBD.save();
                    }

                
            }               
            
        }catch(Exception e){
            LibPlugin.log("Erreur",e);
            // A template already saved without all its fields is disabled, and the failed import returns null.
            if (tp.equals(BaseTemplatePartDAO.getInstance().findByName(tp.getName()))) tp.disable();
            return null;
        }
        return tp;
    }

    /**
     * Sauvegarder les FieldItem dans la base de donnees
     * @param f
     * @param lst
     */
    private static void saveFieldItem(Field f,List<FieldItem> lst){
        // Rebuilds the item chain from the list's first element via next-item links; other list
        // elements are reached only through those links.
        List<FieldItem> lstFieldItem=new ArrayList<FieldItem>();
            if( lst != null && lst.size() > 0 ){
                for(FieldItem nextF=lst.get(0);nextF!=null;nextF=nextF.getNextItem()){
                    lstFieldItem.add(nextF);
                }
            }
            FieldItem prevfieldItem=null;
            // Saved tail first, each item pointing at the previously saved one, so the head ends
            // up linked to the whole saved chain.
            for(int y=lstFieldItem.size()-1;y>=0;y--){
                FieldItem fieldItem=lstFieldItem.get(y);                 
                fieldItem.setId(null);
                fieldItem.setField(f);
                fieldItem.setNextItem(prevfieldItem);
                fieldItem.save();
                prevfieldItem=fieldItem;
            }                 
    }
    
    public static TemplatePart importFromXml(String fileName) {        
        // Fetches every "DT" template model from a fixed server, decompresses each payload and
        // writes it as an XML file named after the template; the argument is not read and the
        // result is always null.
        WSTemplateModeleClient wsTempl = WSTemplateModeleClient.getInstance("http://127.0.0.1:8080/"); 
        List<TemplateModele> lstTemplate = wsTempl.getTemplateModeles("DT");
        
        for(TemplateModele tm:lstTemplate){
            System.out.println(tm.getTemplateName());
            ByteArrayInputStream in=new ByteArrayInputStream(tm.getTemplateData());
            ByteArrayOutputStream byteArrOut=J7zipLib.unCompress(in);
            
            J7zipLib.byteToFile(byteArrOut.toByteArray(), new File("/eclipse/"+tm.getTemplateName()+".xml"));
        }
        
        return null;
    }
    
    /**
     * Envoyer le template compresse vers le serveur
     */
    public void exportInXml(){
        // If the user cancels, nothing is built or sent.
        if(!MessageDialog.openConfirm(LibPlugin.getDefault().getShell(), "Save to Northwind server", "Veuillez confirmer l'envoi de ce modele sur le serveur de Northwind.")){
            return;
        }
        // Timestamp suffix of the form "_DT_yyyyMMdd_HHHmm_", appended to the name sent to the
        // server.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd_HH'H'mm" );
        String newDate="_DT_"+dateFormat.format(new Date())+"_";
        Field f=BaseFieldDAO.getInstance().findFirstField(this);
        List<Field> lst=new ArrayList<Field>();
        // Only the head field goes in the list; the rest of the chain is carried by its next-field
        // links.
        lst.add(f);
        while(f!=null){
            FieldItem nextFItem=BaseFieldItemDAO.getInstance().findFirstFieldItem(f);            
            switch (f.getTypeField()) {
            case 0: // text
               FieldText ftext = BaseFieldTextDAO.getInstance().findFieldTextByField(f);            
               List lsfdComp=null;
               // With no proposal type the completion list stays null and is passed on as null.
               if(ftext.getCompletionProposal()!=null){
                   lsfdComp=BaseCompletionProposalDAO.getInstance().findByType(ftext.getCompletionProposal());
               }
               ftext.addAllLstCompletions(lsfdComp);
               List<FieldText> lstText=new ArrayList<FieldText>();
               lstText.add(ftext);
               f.addAllFieldTexts(lstText);
                break;        
                
            case 1: // radio
                List<FieldItem> lstItems=new ArrayList<FieldItem>();
                // Each item list holds only the first item; the remaining items are reached from
                // it through next-item links.
                lstItems.add(nextFItem);              
                while(nextFItem!=null){
                   nextFItem=nextFItem.getNextItem();
                }
                f.addAllFieldRadios(lstItems);
                break;
                
            case 2: // combo
                List<FieldItem> lstItems1=new ArrayList<FieldItem>();
                lstItems1.add(nextFItem);              
                while(nextFItem!=null){
                    nextFItem=nextFItem.getNextItem();
                }
                f.addAllFieldCombos(lstItems1);
                break;
                
            case 3: // check
                List<FieldItem> lstItems2=new ArrayList<FieldItem>();
                lstItems2.add(nextFItem);              
                while(nextFItem!=null){
                   nextFItem=nextFItem.getNextItem();
                }
                f.addAllFieldChecks(lstItems2);
                break;
                
            case 4: // picture

                // The picture row is attached as found, in a one-element list.
                FieldPicture fpic = BaseFieldPictureDAO.getInstance().findFieldPictureByField(f);
                List<FieldPicture> lstPic=new ArrayList<FieldPicture>();
                lstPic.add(fpic);
                f.addAllFieldPictures(lstPic);                
                break;                       
            }
            f=f.getNextField();
        }
        // Adds the field list to this part itself, so the field data gathered above is what gets
        // serialized.
        addAllFields(lst);                
        //Envoyer ce template vers le serveur
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        // Serialized, then 7z-compressed into out7z; importFromXml(InputStream) expects the
        // serialized form after decompression.
        SerializationUtils.encodeTo(this,out);
        ByteArrayOutputStream out7z=new ByteArrayOutputStream();
        ByteArrayInputStream in=new ByteArrayInputStream(out.toByteArray());        
        J7zipLib.compressToByteArray(out7z,in);        
        TemplateModele modele=new TemplateModele();
        modele.setCodeClient(DossierHibernatePlugin.getGlobalPreference().getClientCode());
        modele.setDateProd(new Long(Calendar.getInstance().getTimeInMillis()));
        modele.setTemplateName(getName()+newDate);
        modele.setTemplateData(out7z.toByteArray());
        List<TemplateModele> lstTemplate=new ArrayList<TemplateModele>(1);
        lstTemplate.add(modele);
        // Sends a single model, tagged with the client code and current time in milliseconds, to
        // the server configured in ClientPlugin.urlServer.
        WSTemplateModeleClient wsTempl = WSTemplateModeleClient.getInstance(ClientPlugin.urlServer); 
        wsTempl.setTemplateModeles(lstTemplate);
        
    }
    private void saveImageForExport(EncounterImage encounterImage){
        try{
            FileOutputStream fosImg=new FileOutputStream( new StringBuffer().append(LibPlugin.MEDOFFICE_HOME).append("/exporttemplatexml/").append(encounterImage.getName()).append(".jpg").toString());
            fosImg.write(encounterImage.getImage());
            fosImg.close();
        }catch(Exception e){
            LibPlugin.log("Erreur", e);
        }
    }
}
