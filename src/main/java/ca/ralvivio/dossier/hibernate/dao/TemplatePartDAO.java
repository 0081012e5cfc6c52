/*
 * Queries TemplatePart rows: head or non-head lists, a lookup by name, and a name-uniqueness
 * check. It also serves as a tree element that has no children or parent, shows the text "Template
 * Editor", names the template editor class and passes itself as the editor input. Both viewing and
 * editing require the current user's admin flag. Import helpers unpack a 7z archive next to
 * itself, resolve sub-templates and images by name, and store images the database lacks. Problems
 * found with sub-templates accumulate in a string read through getImportError.
 */
package ca.ralvivio.dossier.hibernate.dao;

import SevenZip.J7zipLib;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.xml.template.Picture;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.hibernate.Query;
import org.hibernate.Session;

public class TemplatePartDAO extends BaseTemplatePartDAO implements ITreeElements {
	/**
	 * These localized pieces are concatenated by importSubTemplate into the import error text.
	 */
	private static final String LE_NOM_DU_TEMPLATE_EST_DEJA_UTILISE = Messages
			.getString("TemplatePartDAO.LE_NOM_DU_TEMPLATE_EST_DEJA_UTILISE"); //$NON-NLS-1$
	private static final String DESACTIVER_LE_TEMPLATE_EXISTANT_SI_VOUS_VOULEZ_LE_REMPLACER = Messages
			.getString("TemplatePartDAO.DESACTIVER_LE_TEMPLATE_EXISTANT_SI_VOUS_VOULEZ_LE_REMPLACER"); //$NON-NLS-1$
	private static final String LES_SOUSTEMPLATES_DE_CE_TEMPLATE_NE_FONCTIONERONT_PAS = Messages
			.getString("TemplatePartDAO.LES_SOUSTEMPLATES_DE_CE_TEMPLATE_NE_FONCTIONERONT_PAS"); //$NON-NLS-1$
	private static final String LE_FICHIER_ = Messages.getString("TemplatePartDAO.LE_FICHIER_"); //$NON-NLS-1$
	private static final String _EST_MANQUANT = Messages.getString("TemplatePartDAO._EST_MANQUANT"); //$NON-NLS-1$

	public TemplatePartDAO() {
		super();
	}

	/**
	 * Retourne les templates qui sont marqués head.
	 */
	public List<TemplatePart> findTemplateHead() {
		Session session = getSession();
		List<TemplatePart> ret = new ArrayList<TemplatePart>();
		try {
			// Deleted templates are excluded, and because the head flag is either 1 or 0, this
			// list and the one from findTemplatePart never overlap.
			Query query = session.createQuery("select t from TemplatePart as t where t.isHeadPart=1 and t.isDeleted = 0");
			ret = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	/**
	 * Retourne les templates qui n'ont pas la marque isHead
	 */
	public List<TemplatePart> findTemplatePart() {
		Session session = getSession();
		List<TemplatePart> ret = new ArrayList<TemplatePart>();
		try {
			Query query = session.createQuery("select t from TemplatePart as t where t.isHeadPart=0 and t.isDeleted = 0");
			ret = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

	public boolean isNameExist(TemplatePart templatePart) {
		boolean result = false;
		Session session = getSession();
		try {
			// When the template already has an id, that id is excluded so a saved template does
			// not collide with its own name. For example, template 5 named "X" reports true only
			// if another non-deleted row is named "X". A new template with a null id is checked
			// against all non-deleted rows.
			Query query = session.createQuery(
					new StringBuilder("select t from TemplatePart as t where t.name = :name and t.isDeleted = 0 ")
							.append(templatePart.getId() != null ? " and t.id != :idTemplate" : "").toString());
			query.setString("name", templatePart.getName());
			if (templatePart.getId() != null)
				query.setInteger("idTemplate", templatePart.getId());
			query.setMaxResults(1);
			// Only existence matters, so a single row is fetched and only hasNext is checked.
			result = query.iterate().hasNext();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	public TemplatePart findByName(String templatePartName) {
		TemplatePart result = null;
		Session session = getSession();
		try {
			// Only non-deleted templates are considered, and if names repeat, the first row found
			// is returned.
			Query query = session.createQuery("select t from TemplatePart as t where t.name = :name and t.isDeleted = 0");
			query.setString("name", templatePartName);
			query.setMaxResults(1);
			Iterator<TemplatePart> i = query.iterate();
			if (i.hasNext()) {
				result = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	@Override
	public Object[] getChildren() {
		// null, pas d'enfants
		return null;
	}

	@Override
	public Object getParent() {
		return null;
	}

	@Override
	public boolean hasChildren() {
		// Reports no children, consistent with getChildren returning null, so the tree shows this
		// element as a leaf.
		return false;
	}

	@Override
	public String getText() {
		return "Template Editor";
	}

	@Override
	public Image getImage() {
		return null;
	}

	@Override
	public String getEditorClass() {
		// L'éditeur d'un treeItem
		return "ca.ralvivio.dossier.note.template.ui.TemplateEditor";
	}

	@Override
	public IEditorInput getEditorInput() {
		// The DAO itself is the input handed to the editor class named by getEditorClass.
		return this;
	}

	@Override
	public long getDateElement() {
		// This element carries no date, so 0 is returned.
		return 0;
	}

	@Override
	public void decorate(IDecoration decoration) {
	}

	@Override
	public boolean isEditRightOk() {
		// Editing and viewing hinge on the same flag, so any user allowed to see this element may
		// also edit it.
		return DossierHibernatePlugin.getCurrentUser().isInfodataAdmin();
	}

	@Override
	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getCurrentUser().isInfodataAdmin();
	}

	@Override
	public void showContextMenu(Control control) {
	}

	@Override
	public void doKeyListener(Control control) {
	}

	/**
	 * Retour sur le lieu de visibilité de l'arborscence
	 * 
	 * @return la perspective possible visibilité de l'arborscence
	 */
	@Override
	public int showForPerspective() {
		return 1;
	}

	/**
	 * Only importSubTemplate appends to this string and nothing here clears it, so messages from
	 * several imports on one instance pile up.
	 */
	private String errorXMLImport = "";

	public TemplatePart importInXml(String fileName) {
		String nameXML = "";
		if (fileName != null) {
			nameXML = fileName.substring(0, fileName.lastIndexOf(".7z"));
		}
		// Every ".7z" in the path is replaced with ".xml", so "base.7z" becomes "base.xml", and
		// the archive is uncompressed into that file.
		nameXML = fileName.replace(".7z", ".xml");
		File destFile = new File(nameXML);
		J7zipLib.unCompress(new File(fileName), destFile);
		// Returns null in every case; the import's output exists only as the uncompressed file on
		// disk.
		return null;
	}

	private TemplatePart importSubTemplate(String strTemplate) {
		TemplatePart template = null;
		try {
			if (strTemplate != null) {
				// A sub-template found in the database is returned; otherwise the result stays
				// null.
				template = findByName(strTemplate);
				// sous-template absent de la base et du répertoire d'export
				if (template == null && !new File(LibPlugin.MEDOFFICE_HOME + "exporttemplatexml/" + strTemplate + ".xml").exists()) {
					errorXMLImport = errorXMLImport + LES_SOUSTEMPLATES_DE_CE_TEMPLATE_NE_FONCTIONERONT_PAS + '\r'
							+ LE_FICHIER_ + LibPlugin.MEDOFFICE_HOME + "exporttemplatexml/" + strTemplate + ".xml"
							+ _EST_MANQUANT;
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return template;
	}

	private EncounterImage importImage(Picture picture) {
		EncounterImage encounterImage = null;
		try {
			if (picture != null && picture.getImage_name() != null) {
				// An image already stored under the same name is reused, so re-importing does not
				// add a second copy.
				encounterImage = BaseEncounterImageDAO.getInstance().findByName(picture.getImage_name());
				if (encounterImage == null) {
					try (FileInputStream inputStream = new FileInputStream(LibPlugin.MEDOFFICE_HOME + "/exporttemplatexml/"
							+ picture.getImage_name() + ".jpg")) {
						byte[] bytes = new byte[inputStream.available()];
						inputStream.read(bytes);
						// The file's bytes become a new image with no patient, named after the
						// picture so later imports find it through findByName.
						encounterImage = new EncounterImage();
						encounterImage.setImage(bytes);
						encounterImage.setName(picture.getImage_name());
						encounterImage.setPatient(null);
						encounterImage.save();
					}
				}
			}
		} catch (Exception e) {
			// A missing .jpg, or any other failure before an image is assigned, is logged and
			// results in null.
			LibPlugin.log("Erreur", e);
		}
		return encounterImage;
	}

	public String getImportError() {
		return errorXMLImport;
	}

}
