package ca.ralvivio.dossier.medication.ui.documentation;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.ZipUnzip;
import ca.ralvivio.web.ejb.sxapi.HtmlInformations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DrugDocumentation implements IEditorInput {
    /**
     * Slot layout: 0 French patient text, 1 French professional text, 2 and 3 their file names; 4
     * English patient text, 5 English professional text, 6 and 7 their file names. The defaults
     * are a placeholder page for the text slots and blank.htm for the name slots.
     */
    private String[] documentation = {"<html><body><t3>Pas de documentation</t3></body></html>", "<html><body><t3>Pas de documentation</t3></body></html>", "blank.htm", "blank.htm", "<html><body><t3>No documentation</t3></body></html>", "<html><body><t3>No documentation</t3></body></html>", "blank.htm", "blank.htm"};
    private String name = "Documentation Médicament";
    /**
     * Display toggles for the four variants; the constructor never changes them, so all start
     * true.
     */
    private boolean showPatientFrench = true;
    private boolean showPatientEnglish = true;
    private boolean showProfessionnalFrench = true;
    private boolean showProfessionnalEnglish = true;

    public DrugDocumentation(HtmlInformations html, String name){

        File file = new File(LibPlugin.MEDOFFICE_HOME + "sxapi/");
        FileOutputStream fileOut = null;
        FileInputStream fileIn = null;
        // charCode holds each byte read, with -1 marking end of stream; waitCount caps polling at
        // 50 tries of 100 ms, about 5 seconds per variant.
        int charCode = -1;
        int waitCount = 0;
        StringBuffer text = new StringBuffer("");
        

        // Creates the sxapi folder first, so both the temp files and the unzip target exist.
        if (!file.exists()){ file.mkdirs(); }

        if (html != null){
            // Only a non-empty array overwrites the defaults; an empty one leaves slots 0 and 2 at
            // their placeholder values.
            if (html.getFrenchCounselling().length > 0){
            	try{    
            	    // Each variant has its own temp name (temp1 to temp4), so no variant
            	    // overwrites another's archive.
            	    file = new File(LibPlugin.MEDOFFICE_HOME + "sxapi/temp1.temp");
    	            fileOut = new FileOutputStream(file);
    	            fileOut.write(html.getFrenchCounselling());
    	            fileOut.flush();
    	            fileOut.close();
    	            Thread.sleep(100);
    	            ZipUnzip.unZip(LibPlugin.MEDOFFICE_HOME + "sxapi/temp1.temp", LibPlugin.MEDOFFICE_HOME + "sxapi/");
            	}
            	catch(Exception e){
            	    LibPlugin.log("Erreur", e);
            	}

            	try{
    	            // The name comes from the HtmlInformations, so resolveInFolder refuses any
    	            // name that lands outside sxapi/.
    	            file = resolveInFolder(LibPlugin.MEDOFFICE_HOME + "sxapi/", html.getFrenchCounsellingFile());
    	            while (!file.canRead() && waitCount < 50){ waitCount++; Thread.sleep(100); }
    	            fileIn = new FileInputStream(file);
    	            // Reads one byte at a time and casts each to a char, so every byte becomes
    	            // exactly one char; the two bytes C3 A9 give two chars.
    	            while ((charCode = fileIn.read()) != -1){ text.append((char)charCode); }
                    // The extracted HTML is deleted once read; the text lives only in the array
                    // from here on.
                    file.delete();
                    // Reset only after a successful read, so the next variant gets a fresh
                    // 5-second polling budget.
                    waitCount = 0;
    	        }
    	        catch (Exception e){
    	            LibPlugin.log("Erreur", e);
    	        }
    	        finally{ try{fileIn.close();}catch(Exception e){} }
                
    	        // Assigned even when reading failed, in which case the slot becomes "" and the
    	        // getters treat it as empty.
    	        documentation[0] = text.toString();
    	        documentation[2] = html.getFrenchCounsellingFile();
            }
            
            // A fresh buffer keeps one variant's text out of the next.
            text = new StringBuffer("");
            if (html.getFrenchProfessionnal().length > 0){
            	try{    
            	    file = new File(LibPlugin.MEDOFFICE_HOME + "sxapi/temp2.temp");
    	            fileOut = new FileOutputStream(file);
    	            fileOut.write(html.getFrenchProfessionnal());
    	            fileOut.flush();
    	            fileOut.close();
    	            Thread.sleep(100);
    	            ZipUnzip.unZip(LibPlugin.MEDOFFICE_HOME + "sxapi/temp2.temp", LibPlugin.MEDOFFICE_HOME + "sxapi/");
            	}
            	catch(Exception e){
            	    LibPlugin.log("Erreur", e);
            	}

            	try{
    	            file = resolveInFolder(LibPlugin.MEDOFFICE_HOME + "sxapi/", html.getFrenchProfessionnalFile());
    	            while (!file.canRead() && waitCount < 50){ waitCount++; Thread.sleep(100); }
    	            fileIn = new FileInputStream(file);
    	            while ((charCode = fileIn.read()) != -1){ text.append((char)charCode); }
                    file.delete();
                    waitCount = 0;
    	        }
    	        catch (Exception e){
    	            LibPlugin.log("Erreur", e);
    	        }
    	        finally{ try{fileIn.close();}catch(Exception e){} }
                
    	        documentation[1] = text.toString();
    	        documentation[3] = html.getFrenchProfessionnalFile();
            }
            
	        text = new StringBuffer("");
            if (html.getEnglishCounselling().length > 0){
            	try{    
            	    file = new File(LibPlugin.MEDOFFICE_HOME + "sxapi/temp3.temp");
    	            fileOut = new FileOutputStream(file);
    	            fileOut.write(html.getEnglishCounselling());
    	            fileOut.flush();
    	            fileOut.close();
    	            Thread.sleep(100);
    	            ZipUnzip.unZip(LibPlugin.MEDOFFICE_HOME + "sxapi/temp3.temp", LibPlugin.MEDOFFICE_HOME + "sxapi/");
            	}
            	catch(Exception e){
            	    LibPlugin.log("Erreur", e);
            	}

            	try{
    	            file = resolveInFolder(LibPlugin.MEDOFFICE_HOME + "sxapi/", html.getEnglishCounsellingFile());
    	            while (!file.canRead() && waitCount < 50){ waitCount++; Thread.sleep(100); }
    	            fileIn = new FileInputStream(file);
    	            while ((charCode = fileIn.read()) != -1){ text.append((char)charCode); }
                    file.delete();
                    waitCount = 0;
    	        }
    	        catch (Exception e){
    	            LibPlugin.log("Erreur", e);
    	        }
    	        finally{ try{fileIn.close();}catch(Exception e){} }
                
    	        documentation[4] = text.toString();
    	        documentation[6] = html.getEnglishCounsellingFile();
            }

			text = new StringBuffer("");
			if (html.getEnglishProfessionnal().length > 0){
            	try{    
            	    file = new File(LibPlugin.MEDOFFICE_HOME + "sxapi/temp4.temp");
    	            fileOut = new FileOutputStream(file);
    	            fileOut.write(html.getEnglishProfessionnal());
    	            fileOut.flush();
    	            fileOut.close();
    	            Thread.sleep(100);
    	            ZipUnzip.unZip(LibPlugin.MEDOFFICE_HOME + "sxapi/temp4.temp", LibPlugin.MEDOFFICE_HOME + "sxapi/");
            	}
            	catch(Exception e){
            	    LibPlugin.log("Erreur", e);
            	}

            	try{
    	            file = resolveInFolder(LibPlugin.MEDOFFICE_HOME + "sxapi/", html.getEnglishProfessionnalFile());
    	            while (!file.canRead() && waitCount < 50){ waitCount++; Thread.sleep(100); }
    	            fileIn = new FileInputStream(file);
    	            while ((charCode = fileIn.read()) != -1){ text.append((char)charCode); }
                    file.delete();
                    waitCount = 0;
    	        }
    	        catch (Exception e){
    	            LibPlugin.log("Erreur", e);
    	        }
    	        finally{ try{fileIn.close();}catch(Exception e){} }
                
    	        documentation[5] = text.toString();
    	        documentation[7] = html.getEnglishProfessionnalFile();
            }
        }
        // A null html skips all four variants, so the array keeps its defaults and only the name
        // changes.
        this.name = name;
    }

    /**
     * Resolves fileName under folder after both are made canonical, so ".." and symbolic links are
     * applied first. Example: folder …/sxapi/ with "../x.htm" becomes …/x.htm, which does not
     * start with …/sxapi plus the separator, so an IOException is thrown. An empty name resolves
     * to the folder itself and fails the same way. A null name makes the File constructor throw;
     * the caller's catch logs it.
     */
    private static File resolveInFolder(String folder, String fileName) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Fichier hors du dossier: " + fileName);
        }
        return target;
    }
    
    /**
     * Returning false keeps the workbench from listing this input among recently opened editors.
     */
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null persistable means the input is not saved and restored across workbench sessions.
     */
    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return "";
    }

    public Object getAdapter(Class adapter) {
        return null;
    }
    
    /**
     * Returns the live array, so a caller's changes alter what the getters return.
     */
    public String[] getDocumentation(){
        return documentation;
    }
    
    /**
     * The getters check for a null array but index up to slot 7, so a replacement needs at least
     * eight slots.
     */
    public void setDocumentation(String[] doc){
        this.documentation = doc;
    }

	/**
	 * Returns "" when the slot is null or empty; a reading failure therefore looks the same as no
	 * documentation.
	 */
	public String getHtmlPatientFrench(){ 
		if (this.documentation != null && this.documentation[0] != null && this.documentation[0].length() > 0){
			return this.documentation[0];
		}
		return "";
	}

	public String getHtmlPatientEnglish(){
		if (this.documentation != null && this.documentation[4] != null && this.documentation[4].length() > 0){
			return this.documentation[4];
		}
		return "";
	}
	
	public String getHtmlPatientURLFrench(){ 
		if (this.documentation != null && this.documentation[2] != null && this.documentation[0].length() > 0){
			return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/patient/french/" + this.documentation[2];
		}
		return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/" + "blank.htm";
	}

	/**
	 * Same rule as the French patient URL, using slot 6 for the name and slot 4 for the text,
	 * under patient/english/.
	 */
	public String getHtmlPatientURLEnglish(){
		if (this.documentation != null && this.documentation[6] != null && this.documentation[4].length() > 0){
			return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/patient/english/" + this.documentation[6];
		}
		return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/" + "blank.htm";
	}
	
	public String getHtmlProfessionnalFrench(){ 
		if (this.documentation != null && this.documentation[1] != null && this.documentation[1].length() > 0){
			return this.documentation[1];
		}
		return "";
	}

	public String getHtmlProfessionnalEnglish(){
		if (this.documentation != null && this.documentation[5] != null && this.documentation[5].length() > 0){
			return this.documentation[5];
		}
		return "";
	}
	
	/**
	 * Uses the name in slot 3 only when professional French text in slot 1 is non-empty; otherwise
	 * it returns blank.htm.
	 */
	public String getHtmlProfessionnalURLFrench(){ 
		if (this.documentation != null && this.documentation[3] != null && this.documentation[1].length() > 0){
			return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/professionnal/french/" + this.documentation[3];
		}
		return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/" + "blank.htm";
	}

	/**
	 * Uses the name in slot 7 under professional/english/ when slot 5 is non-empty; otherwise it
	 * returns blank.htm.
	 */
	public String getHtmlProfessionnalURLEnglish(){
		if (this.documentation != null && this.documentation[7] != null && this.documentation[5].length() > 0){
			return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/professionnal/english/" + this.documentation[7];
		}
		return "file:///" + LibPlugin.MEDOFFICE_HOME + "sxapi/" + "blank.htm";
	}
	
	/**
	 * @return Returns the showPatientEnglish.
	 */
	public boolean isShowPatientEnglish() {
		return showPatientEnglish;
	}
	/**
	 * @param showPatientEnglish The showPatientEnglish to set.
	 */
	public void setShowPatientEnglish(boolean showPatientEnglish) {
		this.showPatientEnglish = showPatientEnglish;
	}
	/**
	 * @return Returns the showPatientFrench.
	 */
	public boolean isShowPatientFrench() {
		return showPatientFrench;
	}
	/**
	 * @param showPatientFrench The showPatientFrench to set.
	 */
	public void setShowPatientFrench(boolean showPatientFrench) {
		this.showPatientFrench = showPatientFrench;
	}
	
	/**
	 * @return Returns the showProfessionnalEnglish.
	 */
	public boolean isShowProfessionnalEnglish() {
		return showProfessionnalEnglish;
	}
	/**
	 * @param showProfessionnalEnglish The showProfessionnalEnglish to set.
	 */
	public void setShowProfessionnalEnglish(boolean showProfessionnalEnglish) {
		this.showProfessionnalEnglish = showProfessionnalEnglish;
	}
	/**
	 * @return Returns the showProfessionnalFrench.
	 */
	public boolean isShowProfessionnalFrench() {
		return showProfessionnalFrench;
	}
	/**
	 * @param showProfessionnalFrench The showProfessionnalFrench to set.
	 */
	public void setShowProfessionnalFrench(boolean showProfessionnalFrench) {
		this.showProfessionnalFrench = showProfessionnalFrench;
	}
}
