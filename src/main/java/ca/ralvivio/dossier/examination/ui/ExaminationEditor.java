/*
 * Encounter editor that coordinates five section controls: blood pressure, frequency, body
 * temperature, measurement and physical examination. On the first load it fills each section's
 * list and tooltip. Saving writes every section and records whether any records exist. Cancel
 * closes any open edit form and reloads each list. Validation gathers every section's errors into
 * one message, and openings and saves are written to an access log.
 */
package ca.ralvivio.dossier.examination.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

public class ExaminationEditor extends BaseExaminationEditor
{
    protected void dirtyChanged(boolean difference) {
    }
    
    /**
     * Returns true even when a section has nothing to save; validation is a separate step through
     * validControls.
     */
    public boolean doSave()
    {
        saveControls();
        setDirty(false);
        setTempDirty(false);
        return true; 
    }
    
    /**
     * A section whose list table is hidden is showing its edit form, so that edit is cancelled
     * first. Each list is then refilled, dropping unsaved changes.
     */
    public void doCancel()
    {
        if (!physicalExaminationControl.isTableVisible) {
            physicalExaminationControl.btnCancelSelected();
        }
        physicalExaminationControl.fillPhysicalExaminationList();
        if (!measurementControl.isTableVisible) {
            measurementControl.btnCancelSelected();
        }
        measurementControl.fillMeasurementList();
        if (!frequencyControl.isTableVisible) {
            frequencyControl.btnCancelSelected();  
        }
        frequencyControl.fillFrequencyList();
        if (!bodyTemperatureControl.isTableVisible) {
            bodyTemperatureControl.btnCancelSelected(); 
        }
        bodyTemperatureControl.fillBodyTemperatureList();
        if (!bloodPressureControl.isTableVisible) {
            bloodPressureControl.btnCancelSelected();    
        }
        bloodPressureControl.fillBloodPressureList();
        setTempDirty(false);
    }
 
    /**
     * Checks every section without stopping at the first failure, so the message collects them
     * all. For example, if blood pressure and measurement both fail, szErrors becomes the blood
     * pressure errors followed by the measurement errors, and the result is false.
     */
    public boolean validControls()
    {
        boolean valid = true;
        szErrors = new String();
   
        if (!bloodPressureControl.validData())
        {
            szErrors += bloodPressureControl.getErrors();
            valid = false;
        }   
        
          
        if (!frequencyControl.validData())
        {
            szErrors += frequencyControl.getErrors();
            valid = false;
        }

        if (!bodyTemperatureControl.validData())
        {
            szErrors += bodyTemperatureControl.getErrors();
            valid = false;
        }
        if (!measurementControl.validData())
        {
            szErrors += measurementControl.getErrors();
            valid = false;
        }
        
        if (!physicalExaminationControl.validData())
        {
            szErrors += physicalExaminationControl.getErrors();
            valid = false;
        }
        return valid; 
    }
    
    public String getErrorMessage()
    {
        return szErrors;
    }
    
    @Override
    protected EncounterAnchor getCurrentEncounterAnchor()
    {
        // Assumes the editor input is an EncounterAnchor; any other input fails the cast.
        return (EncounterAnchor) getEditorInput();
    }
    
    protected void saveControls()
    {
        // Starts from the current record state, so once true it stays true; all five saves run
        // because each is tested separately.
        boolean hasRecords = hasRecords();
        
        if (physicalExaminationControl.doSavePhysicalExamination())  hasRecords = true;
        if (measurementControl.doSaveMeasurement()) hasRecords = true;  
        if (frequencyControl.doSaveFrequency()) hasRecords = true; 
        if (bodyTemperatureControl.doSaveBodyTemperature()) hasRecords = true; 
        if (bloodPressureControl.doSaveBloodPressure()) hasRecords = true;
        
        if (hasRecords)
        {
            doLog("Sauvegarde");
        }

        setHasRecords(hasRecords);
    }

    protected void ifEmptyCreateNew(boolean boolIsEmpty, BaseSwitchTable baseSwitchTableControl)
    {
        if (boolIsEmpty)
        {
            baseSwitchTableControl.createNew();      
        }  
    }
    
    /**
     * Section lists are filled only while boolLoadSection is set. The flag is cleared afterwards,
     * so on later calls hasRecords stays false when it is passed to setHasRecords.
     */
    public void load() 
    {
        boolean hasRecords = false;
        
        if (boolLoadSection)
        {
            if (bloodPressureControl.fillBloodPressureList()) hasRecords = true;
            sectionBloodPressure.setToolTipText(bloodPressureControl.getToolTip());
    
            if (frequencyControl.fillFrequencyList()) hasRecords = true; 
            sectionFrequency.setToolTipText(frequencyControl.getToolTip());
    
            if (bodyTemperatureControl.fillBodyTemperatureList()) hasRecords = true;
            sectionBodyTemperature.setToolTipText(bodyTemperatureControl.getToolTip()); 
    
            if (measurementControl.fillMeasurementList()) hasRecords = true;
            sectionMeasurement.setToolTipText(measurementControl.getToolTip());
    
            if (physicalExaminationControl.fillPhysicalExaminationList()) hasRecords = true;
            sectionPhysicalExamination.setToolTipText(physicalExaminationControl.getToolTip());
            
            // Each section is expanded and then collapsed right away, so all five end collapsed.
            sectionBloodPressure.setExpanded(true);
            sectionBloodPressure.setExpanded(false);
            sectionFrequency.setExpanded(true);
            sectionFrequency.setExpanded(false);
            sectionBodyTemperature.setExpanded(true);
            sectionBodyTemperature.setExpanded(false);
            sectionMeasurement.setExpanded(true);
            sectionMeasurement.setExpanded(false);  
            sectionPhysicalExamination.setExpanded(true);
            sectionPhysicalExamination.setExpanded(false);
            
            boolLoadSection = false;
        }
        
        // Logged on every call, including calls that skip filling the sections.
        doLog("Ouverture");

        setHasRecords(hasRecords);
    }
    
    /**
     * Writes a log entry holding the logged-in access log, the current time in milliseconds, and a
     * message built from the patient name, formatted encounter date, reason and action. It needs
     * an anchor whose encounter and patient are present.
     */
    public void doLog(String action)
    {
        EditorLog editorLog = new EditorLog();
        editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
        editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
        editorLog.setValue("Examen dans éditeur rencontre: " + getCurrentEncounterAnchor().getEncounter().getPatient().getName() + " " + DateUtil.dtoc(getCurrentEncounterAnchor().getEncounter().getDate()) + " " + getCurrentEncounterAnchor().getEncounter().getReason() + " " + action) ;
        editorLog.save();
    }

}
