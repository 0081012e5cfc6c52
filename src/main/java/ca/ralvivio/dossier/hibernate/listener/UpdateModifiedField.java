/*
 * Update listener that extends the log the same way: non-empty modified-field text from an
 * IModifiedFields entity is appended to its active EditorLog value.
 */
package ca.ralvivio.dossier.hibernate.listener;

import ca.ralvivio.dossier.hibernate.IModifiedFields;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import org.apache.commons.lang.StringUtils;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.def.DefaultUpdateEventListener;

public class UpdateModifiedField extends DefaultUpdateEventListener
{
	private static final long serialVersionUID = 1L;

	public void onSaveOrUpdate(SaveOrUpdateEvent event)
	{
		if(event.getObject() instanceof IModifiedFields)
		{
			IModifiedFields modifiedFields = (IModifiedFields)event.getObject();
			EditorLog editorLog = modifiedFields.getActiveEditorLog();
			if(editorLog!=null)
			{
				String fields = modifiedFields.getModifiedFields();
				if(StringUtils.isNotEmpty(fields))
				{
					// If the log value were null, Java concatenation would add a leading "null";
					// initialize() sets the value to "" to avoid that.
					editorLog.setValue(editorLog.getValue()+fields);
				}
			}
		}
	}
}
