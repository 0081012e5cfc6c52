package ca.ralvivio.dossier.hibernate;

/**
 * Type de complétements de texte semi-automatique.
 * <p>
 * Compléments: {@link ca.ralvivio.dossier.hibernate.CompletionProposalType}
 * {@link ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalType}
 * 
 * @see CompletionProposal
 */
public class CompletionProposalType
        extends ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalType
        implements org.eclipse.ui.IEditorInput
{
    private static final long serialVersionUID = 1L;

    /** Libelle du type */
    private String text;

    /**
     * Constructeur par défaut.
     */
    public CompletionProposalType()
    {
        super();
    }

    /**
     * Permet de créer un nouvel objet avec une clé primaire.
     * 
     * @param id
     */
    public CompletionProposalType(final java.lang.Integer id)
    {
        super(id);
    }

    /**
     * Permet le create de la classe.
     * 
     * @param id
     * @param completionProposalTypeName
     * @param showInPreferences
     */
    public CompletionProposalType(final java.lang.Integer id,
            final java.lang.String completionProposalTypeName,
            final java.lang.Integer showInPreferences)
    {
        super(id, completionProposalTypeName, showInPreferences);
    }

    /**
     * Permet l'initialisation des données
     */
    @Override
    public void initialize()
    {
        // The defaults are an empty type name and showInPreferences = 1.
        this.setCompletionProposalTypeName(new String());
        this.setShowInPreferences(new Integer(1));
    }

    /**
     * Sauver un type de compléments
     */
    public void save()
    {
        ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO.getInstance().saveOrUpdate(this);
    }

    public void delete()
    {
        ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO.getInstance().delete(this);
    }

    /**
     * Indique si l'élément existe dans la base de données
     * 
     * @return
     * @see org.eclipse.ui.IEditorInput#exists()
     */
    public boolean exists()
    {
        // This always returns false, so the workbench keeps no editor-history entry for this
        // input.
        return false;
    }

    /**
     * 
     * @return
     * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
     */
    public org.eclipse.jface.resource.ImageDescriptor getImageDescriptor()
    {
        // No image is given, so the editor uses no input-specific icon.
        return null;
    }

    /**
     * 
     * @return
     * @see org.eclipse.ui.IEditorInput#getName()
     */
    public String getName()
    {
        return this.getCompletionProposalTypeName();
    }

    /**
     * 
     * @return
     * @see org.eclipse.ui.IEditorInput#getPersistable()
     */
    public org.eclipse.ui.IPersistableElement getPersistable()
    {
        // With no persistable element, the editor state is not restored in a later session.
        return null;
    }

    /**
     * Retourne le nom des compléments pour l'infobulle.
     *
     * @return
     * @see org.eclipse.ui.IEditorInput#getToolTipText()
     */
    public String getToolTipText()
    {
        return getCompletionProposalTypeName();
    }

    /**
     * @param adapter
     * @return
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter)
    {
        // No adapter is offered for any type.
        return null;
    }

    /**
     * Génération du control d'indexation
     * 
     * @return
     */
    public int getControl()
    {
        // A type with no id yet yields 0. That is the same value as
        // CompletionProposal.ENCOUNTER_NOTE. Once saved, the control is the id itself.
        int ret = 0;
        if (getId() != null)
        {
            ret = getId().intValue();
        }
        return ret;
    }

    /**
     * 
     * @return
     */
    public String getText()
    {
        // text is set only through setText, so it is null until then.
        return text;
    }

    /**
     * Libelle.
     * 
     * @param text
     */
    public void setText(String text)
    {
        this.text = text;
    }
}
