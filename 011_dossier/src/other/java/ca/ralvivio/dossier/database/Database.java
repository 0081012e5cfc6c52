/*
 * Keeps named lists of database connection entries in a DialogSettings XML file at
 * LibPlugin.dataBaseInfoFile and wraps one list as an editor input. Each top-level section is one
 * list, and its child sections, named "0", "1" and so on, each hold one DatabaseElement. The
 * static getters reload the file on each call. setDatabaseElements rewrites one list and saves the
 * whole file.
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

	ArrayList<DatabaseElement> lstDatabaseInfo = new ArrayList<DatabaseElement>();

	/**
	 * Children are looked up by the names "0" to count minus one, which is the layout
	 * setDatabaseElements writes.
	 */
	public Database(IDialogSettings databaseInfo) {
		int nbSection = databaseInfo.getSections().length;
		this.databaseName = databaseInfo.getName();
		for (int i = 0; i < nbSection; i++)
			this.lstDatabaseInfo.add(new DatabaseElement(databaseInfo
					.getSection(String.valueOf(i))));

	}

	/**
	 * Links each element to the one after it and marks only index 0 as first; the last element's
	 * next is left as it was.
	 */
	public DatabaseElement[] getDatabaseElements() {
		DatabaseElement[] info = new DatabaseElement[lstDatabaseInfo.size()];

		for (int i = 0; i < info.length; i++) {
			DatabaseElement current = lstDatabaseInfo.get(i);
			info[i] = current;
			if (i + 1 < info.length)
				info[i].setNext(lstDatabaseInfo.get(i + 1));
			info[i].setIsFirst(new Boolean(i == 0));
		}
		return info;
	}

	/**
	 * Loads the existing file so other lists are kept, then adds a section named by the argument,
	 * leaving the field unchanged. Each element is stored under its index before the file is
	 * saved. If an exception is thrown it is logged and the file is not saved.
	 */
	public void setDatabaseElements(DatabaseElement[] info, String databaseName) {
		try {
			DialogSettings xml = new DialogSettings("databaseInfo");
			IDialogSettings section = null;
			if ((new File(LibPlugin.dataBaseInfoFile)).exists()) {
				xml.load(LibPlugin.dataBaseInfoFile);
			}
			section = xml.addNewSection(databaseName);

			lstDatabaseInfo.clear();
			for (int i = 0; i < info.length; i++) {
				section.addSection(info[i].toDialogSettings(i));
				lstDatabaseInfo.add(info[i]);
			}
			xml.save(LibPlugin.dataBaseInfoFile);
		} catch (Exception e) {
			LibPlugin.log("Erreur lors de l'ouverture des donn\ufffdes xml", e);
		}

	}

	/**
	 * Returns an empty array when the file is missing or cannot be loaded.
	 */
	public static Database[] getAllListDatabase() {
		Database[] info = new Database[0];
		if ((new File(LibPlugin.dataBaseInfoFile)).exists()) {
			try {
				DialogSettings xml = new DialogSettings("databaseInfo");
				xml.load(LibPlugin.dataBaseInfoFile);
				IDialogSettings[] sections = xml.getSections();
				info = new Database[sections.length];
				for (int i = 0; i < sections.length; i++) {
					info[i] = new Database(sections[i]);
				}
				return info;
			} catch (IOException e) {
				LibPlugin.log("Erreur lors de l'ouverture des donn\ufffdes xml", e);
			}
		}

		return info;
	}

	/**
	 * Returns the first list whose section name equals databaseName, or null when none matches or
	 * the file is missing or unreadable.
	 */
	public static Database getListDatabase(String databaseName) {
		Database info = null;
		if ((new File(LibPlugin.dataBaseInfoFile)).exists()) {
			try {
				DialogSettings xml = new DialogSettings("databaseInfo");
				xml.load(LibPlugin.dataBaseInfoFile);
				IDialogSettings[] sections = xml.getSections();
				for (IDialogSettings element : sections) {
					if (element.getName().equals(databaseName)) {
						info = new Database(element);
						return info;
					}
				}
			} catch (IOException e) {
				LibPlugin.log("Erreur lors de l'ouverture des donn\ufffdes xml", e);
			}
		}

		return info;
	}

	public Database() {
		this.databaseName = Messages.getString("Database.newBd");
	}

	public Database(String databaseName) {
		this.databaseName = databaseName;

	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return this.databaseName;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return this.databaseName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Equality is by name only; a Database whose name is null equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof Database))
			return false;
		Database otherDatabase = (Database) obj;
		if (this.getName() == null || otherDatabase.getName() == null)
			return false;
		return getName().equals(otherDatabase.getName());
	}

}
