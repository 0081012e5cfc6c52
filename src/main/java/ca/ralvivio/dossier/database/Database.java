/*
 * Groups the connection entries saved under one named section of the XML settings file at
 * LibPlugin.dataBaseInfoFile and serves that group as an editor input. The static readers load the
 * file and build one Database for each top-level section. setDatabaseElements writes a group back
 * by rebuilding its section. Entries are handed out as a linked array by getDatabaseElements, and
 * equality depends on the name alone.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class Database implements IEditorInput {

	String databaseName;
	/**
	 * Entries in display order; each position is also the rank used as the section name when
	 * saving.
	 */
	ArrayList<DatabaseElement> lstDatabaseInfo = new ArrayList<DatabaseElement>();
	

	public Database(IDialogSettings databaseInfo) {
		int nbSection = databaseInfo.getSections().length;
		databaseName = databaseInfo.getName();
		// Reads child sections named "0" to n-1, as DatabaseElement.toDialogSettings writes them;
		// a gap in the names gives a null section, and the element constructor then fails.
		for(int i = 0; i < nbSection; i++) {
			lstDatabaseInfo.add(new DatabaseElement(databaseInfo.getSection(String.valueOf(i))));
		}
	}

	public DatabaseElement[] getDatabaseElements() {
		DatabaseElement[] info = new DatabaseElement[lstDatabaseInfo.size()];
		// Returns the stored objects themselves and links them: for A, B, C this sets A.next = B,
		// B.next = C and isFirst to 1, 0, 0; the last entry's next keeps its old value.
		for (int i = 0; i < info.length; i++) {
			DatabaseElement current = lstDatabaseInfo.get(i);
			info[i] = current;
			if (i + 1 < info.length) {
				info[i].setNext(lstDatabaseInfo.get(i + 1));
			}
			info[i].setIsFirst(new Integer(i == 0 ? 1 : 0));
		}
		return info;
	}
	
	public void setDatabaseElements(DatabaseElement[] infos, String databaseName) {
		try {
			DialogSettings xml = new DialogSettings ("databaseInfo");
			IDialogSettings section = null;
			// Loading first keeps the other databases' sections; only the named section is
			// rebuilt.
			if(new File(LibPlugin.dataBaseInfoFile).exists()) {
				xml.load(LibPlugin.dataBaseInfoFile);
			}
			// The section is named by the argument, not by this object's databaseName, and it
			// replaces any existing section of that name.
			section = xml.addNewSection(databaseName);
			// The list is cleared and refilled before saving, so if the save fails, memory and the
			// file no longer match.
			lstDatabaseInfo.clear();
			for(int i = 0; i < infos.length; i++) {
				section.addSection(infos[i].toDialogSettings(i));
				lstDatabaseInfo.add(infos[i]);
			}
			xml.save(LibPlugin.dataBaseInfoFile);	
		} catch (Exception e) {
			LibPlugin.log("Erreur lors de l\'ouverture des données xml",e);
		}
	}
	
	public static Database[] getAllListDatabase() {
		// Stays empty when the file is missing or cannot be read.
		Database[] info = new Database[0];
		if(new File(LibPlugin.dataBaseInfoFile).exists()) {
			try {
				DialogSettings xml = new DialogSettings ("databaseInfo");
				xml.load(LibPlugin.dataBaseInfoFile);

				IDialogSettings[] sections = xml.getSections();
				info = new Database[sections.length];
				for(int i = 0; i < sections.length; i++) {
					info[i] = new Database(sections[i]);
				}
				return info;
			} catch (IOException e) {
				LibPlugin.log("Erreur lors de l\'ouverture des données xml",e);
			}
		}
		return info;
	}

	public static Database getListDatabase(String databaseName) {
		// Stays null when the file is missing or unreadable, or when no section has that name.
		Database info = null;
		if(new File(LibPlugin.dataBaseInfoFile).exists()) {
			try {
				DialogSettings xml = new DialogSettings ("databaseInfo");
				xml.load(LibPlugin.dataBaseInfoFile);
	
				IDialogSettings[] sections = xml.getSections();
				for(IDialogSettings element : sections) {
					if(element.getName().equals(databaseName)) {
						info = new Database(element);
						break;
					}
				}
				return info;
			} catch (IOException e) {
				LibPlugin.log("Erreur lors de l\'ouverture des données xml",e);
			}
		}
		return info;
	}
	
	public Database() {
		this.databaseName = Messages.getString("Database.newBd"); //$NON-NLS-1$
	}

	public Database(String name) {
		this.databaseName = name;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	@Override
	public boolean exists() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	@Override
	public String getName() {
		return this.databaseName;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		return this.databaseName;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} 
		if (!(obj instanceof Database)) {
			return false;
		}
		Database database = (Database) obj;
		// Two inputs with null names are never equal, not even to themselves.
		if ((getName() == null) || (database.getName() == null)) {
			return false;
		}
		return getName().equals(database.getName());
	}	

}
