/*
 * Shows a modal dialog that previews an image file, lets the user name it and pick one of two
 * sharing choices, then stores it as an EncounterImage. The constructor builds the controls, opens
 * the shell and runs its own event loop, so it returns only once the shell is disposed. The shell
 * is disposed when the file fails to load, when Cancel or the close box is used, or after a
 * successful save. The preview is scaled to the canvas on its first paint. On OK, images larger
 * than 500 pixels on a side are shrunk, JPEG-encoded, and saved with the chosen name and patient
 * scope.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Each instance runs its whole lifecycle inside the constructor, so callers get control back only
 * after the dialog is gone.
 */
public class PictureDrawerImageDialog 
{
	private final static String GESTION_DES_IMAGES = Messages.getString("PictureDrawerImageDialog.GESTION_DES_IMAGES"); //$NON-NLS-1$
	private final static String PREVISUALISATION = Messages.getString("PictureDrawerImageDialog.PREVISUALISATION"); //$NON-NLS-1$
	private final static String EMPLACEMENT = Messages.getString("PictureDrawerImageDialog.EMPLACEMENT"); //$NON-NLS-1$
	private final static String AVERTISEMENT = Messages.getString("PictureDrawerImageDialog.AVERTISEMENT"); //$NON-NLS-1$
	private final static String LE_FICHIER_CHOISI_NEST_PAS_UNE_IMAGE_OU_CE_DERNIER_EST_CORROMPU = Messages.getString("PictureDrawerImageDialog.LE_FICHIER_CHOISI_NEST_PAS_UNE_IMAGE_OU_CE_DERNIER_EST_CORROMPU"); //$NON-NLS-1$
	private final static String NOM_ET_PARTAGE = Messages.getString("PictureDrawerImageDialog.NOM_ET_PARTAGE"); //$NON-NLS-1$
	private final static String NOM_DE_LIMAGE = Messages.getString("PictureDrawerImageDialog.NOM_DE_LIMAGE"); //$NON-NLS-1$
	private final static String TOUJOURS_VOIR = Messages.getString("PictureDrawerImageDialog.TOUJOURS_VOIR"); //$NON-NLS-1$
	private final static String VOIR_DANS_CE_PATIENT_SEULEMENT = Messages.getString("PictureDrawerImageDialog.VOIR_DANS_CE_PATIENT_SEULEMENT"); //$NON-NLS-1$
	private final static String OK = Messages.getString("PictureDrawerImageDialog.OK"); //$NON-NLS-1$
	private final static String ANNULER = Messages.getString("PictureDrawerImageDialog.ANNULER"); //$NON-NLS-1$
	private final static String __ENTREZ_UN_NOM_VALIDE = Messages.getString("PictureDrawerImageDialog.__ENTREZ_UN_NOM_VALIDE"); //$NON-NLS-1$
	private final Shell shell;

	protected ArrayList lstTreeItem = new ArrayList();

	// labels
	private final String imagePath;

	private Label lblPathImage;

	// edits
	Text txtName;

	// graphic controls & decoration
	private Label lblImage;
	Canvas canvas;
	/**
	 * Loaded from imagePath in createControls; stays null when no path is given, which turns off
	 * both the preview and saving.
	 */
	Image image;
	/**
	 * Pixel size of the file as loaded; it is not updated when onBtnOkPress replaces image with a
	 * smaller copy.
	 */
	int widthImage;
	int heightImage;
	/**
	 * Shared by the paint listener and onBtnOkPress, and each of them recomputes it before use.
	 */
	protected double scale;

	/**
	 * Built once on the first paint and reused afterwards; boolisScaled records that it exists,
	 * and the dispose listener frees it.
	 */
	protected Image scaledImage;
	protected boolean boolisScaled = false;
	// buttons
	private Button btnTous;
	private Button btnPatientOnly;
	private Button btnCancel;
	private Button btnOk;
	private final EncounterAnchor encounterAnchor;

	// ////////////////////////////////////////////////////////////////////
	public PictureDrawerImageDialog(final Shell parent, final String imagePath, final EncounterAnchor encounterAnchor) {
		this.imagePath = imagePath;
		this.encounterAnchor = encounterAnchor;
		// APPLICATION_MODAL blocks input to the other shells of the application while this dialog
		// is open.
		shell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
        shell.setText(GESTION_DES_IMAGES);
        createControls(shell);
        // createControls disposes the shell when the file is not a readable image, so opening it
        // is skipped.
        if (shell.isDisposed()) return;
        shell.pack();
        // pack() runs first, then a fixed 400-pixel width is set, with a height of 600 when the OS
        // name contains "mac" and 550 otherwise.
        shell.setSize(400, ( System.getProperty("os.name").toLowerCase().indexOf("mac")>-1 ? 600:550 ));
        UI.centerComposite(shell, parent);
        shell.open();
        // Local event loop: it keeps dispatching events until the shell is disposed, which makes
        // the constructor block like a modal call.
        while (!shell.isDisposed()) 
        {
          if (!Display.getDefault().readAndDispatch()) Display.getDefault().sleep();
        }
    }

	// ////////////////////////////////////////////////////////////////////
    private void createControls(final Composite parent) 
    {
		FormLayout layout;
		FormData data;

		// ------------------------------------------
		layout = new FormLayout();
		// The same FormLayout instance is reused for the shell and both groups, so they share
		// these margins and the spacing.
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		parent.setBackground(LibPlugin.white);

        // ------------------------------------------
		final Group grpPreviz = new Group(parent, SWT.NONE);
		grpPreviz.setBackground(LibPlugin.white);
		grpPreviz.setText(PREVISUALISATION); //$NON-NLS-1$
		grpPreviz.setLayout(layout);

        // ------------------------------------------
		lblImage = new Label(grpPreviz, SWT.NONE);
        lblImage.setText(EMPLACEMENT); //$NON-NLS-1$
    	lblImage.setBackground(LibPlugin.white);


        // ------------------------------------------
		lblPathImage = new Label(grpPreviz, SWT.NONE);
        lblPathImage.setText(imagePath);
    	lblPathImage.setBackground(LibPlugin.white);
		// A file that cannot be loaded as an image shows a warning and disposes the shell, and the
		// constructor then returns without opening it.
		if ((imagePath != null) && (imagePath != "")) //$NON-NLS-1$
		{
			try
			{
			 // Loading happens before any other control exists so a bad file can abort
			 // construction early; any exception raised here is treated as an unreadable image.
			 image = new Image(lblPathImage.getDisplay(),imagePath);
			 widthImage = image.getBounds().width;
			 heightImage = image.getBounds().height;
			}
			    catch (Exception e1) 
			    {
			        // The warning is parented to the plugin's shell, not to this dialog's shell,
			        // which is about to be disposed.
			        MessageBox msgBox=new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK | SWT.ICON_WARNING); 
			        msgBox.setText(AVERTISEMENT); //$NON-NLS-1$
			        msgBox.setMessage(LE_FICHIER_CHOISI_NEST_PAS_UNE_IMAGE_OU_CE_DERNIER_EST_CORROMPU);
			        msgBox.open();
			        shell.dispose();
			        return;
			    }
		}

		// ------------------------------------------
        canvas = new Canvas(grpPreviz, SWT.NONE);
        canvas.setBackground(LibPlugin.white);
        canvas.addPaintListener(new PaintListener() 
        {
            public void paintControl(final PaintEvent e) 
            {
            	// With no image the canvas just shows its white background.
            	if (image != null)
            		{
            		 if (!boolisScaled)
            		 {
            			 // Fits the longer side to the canvas; a square image takes the height
            			 // branch. For example, 800x600 on a 360-pixel-wide canvas gives scale
            			 // 0.45 and a 360x270 preview, while 600x1200 on the 300-pixel-high canvas
            			 // gives 0.25 and 150x300. Images smaller than the canvas are enlarged the
            			 // same way.
            			 if (widthImage > heightImage)
            			 {
            				 scale = (double)	canvas.getBounds().width / widthImage ;
            			 } else 
            			 {
            				 scale = (double) canvas.getBounds().height / heightImage ;
            			 }
            			
            			 // txtName already exists here, because paint events arrive only from the
            			 // event loop after createControls has finished.
            			 scaledImage = new Image(txtName.getDisplay(), image.getImageData().scaledTo((int) (widthImage * scale), (int)(heightImage * scale)));
            			 boolisScaled = true;
            		 }
            		 // Drawn at the top-left corner without further scaling.
            		 e.gc.drawImage(scaledImage, 0, 0);
            		}
            }
        });

        // ------------------------------------------
		final Group grpName = new Group(parent, SWT.NONE);
		grpName.setBackground(LibPlugin.white);
		grpName.setText(NOM_ET_PARTAGE); //$NON-NLS-1$
		grpName.setLayout(layout);

		// ------------------------------------------
		final Label lblName = new Label(grpName, SWT.NONE);
        lblName.setText(NOM_DE_LIMAGE); //$NON-NLS-1$
    	lblName.setBackground(LibPlugin.white);

		// ------------------------------------------
        txtName = new Text(grpName, SWT.BORDER);
        txtName.setBackground(LibPlugin.white);
        // Caps the stored name at 25 characters; valid() only checks that the name is not empty.
        txtName.setTextLimit(25);

		// ------------------------------------------
        btnTous = new Button(grpName, SWT.RADIO);
        btnTous.setText(TOUJOURS_VOIR); //$NON-NLS-1$
    	btnTous.setBackground(LibPlugin.white);

		// ------------------------------------------
        btnPatientOnly = new Button(grpName, SWT.RADIO);
        btnPatientOnly.setText(VOIR_DANS_CE_PATIENT_SEULEMENT); //$NON-NLS-1$
    	btnPatientOnly.setBackground(LibPlugin.white);
    	// Patient-only is the default choice; it decides in onBtnOkPress whether the saved image
    	// gets the encounter's patient.
    	btnPatientOnly.setSelection(true);
        // ------------------------------------------
        btnOk = new Button(parent, SWT.NONE);
        btnOk.setText(OK); //$NON-NLS-1$

		// ------------------------------------------
        btnCancel = new Button(parent, SWT.NONE);
        btnCancel.setText(ANNULER); //$NON-NLS-1$

        // *****************************************
        // on add listener on graphics Controls
        // *****************************************
        btnOk.addSelectionListener(new SelectionAdapter() {
        	@Override
          public void widgetSelected(final SelectionEvent event) {
            	onBtnOkPress();
          }
        });

        btnCancel.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(final SelectionEvent event) {
            onBtnCancel();
          }
        });


		// -----------

		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				if (image != null) image.dispose();
				if (scaledImage != null) scaledImage.dispose();
			}
		});

		// *****************************************
        // on positionne les elements
        // *****************************************
        data = new FormData();
        // The two groups span 5% to 95% of the width, with the name group stacked under the
        // preview.
        data.left = new FormAttachment(5);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(0);
        grpPreviz.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(5);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(grpPreviz);
        grpName.setLayoutData(data);


        // partie previz d'image
        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.top = new FormAttachment(0);
        lblImage.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.top = new FormAttachment(lblImage);
        lblPathImage.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.right = new FormAttachment(100);
        // A fixed 300-pixel height; the paint listener uses it as the height limit for portrait
        // images.
        data.height = 300;
        data.top = new FormAttachment(lblPathImage);
        canvas.setLayoutData(data);



        // partie affichage du nom

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.top = new FormAttachment(0);
        lblName.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(lblName);
        txtName.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(txtName);
        btnTous.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0,2);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(btnTous);
        btnPatientOnly.setLayoutData(data);


		// boutons de fermeture
		data = new FormData();
		// Cancel sits at the right edge and OK is attached to its left side, both below the name
		// group.
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(grpName);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnCancel.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(btnCancel);
		data.top = new FormAttachment(grpName);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);
	}

	// /////////////////////////////////////////////////////////////////

    protected void onBtnOkPress()
    {
    	// With no image there is nothing to store: the dialog stays open.
    	if (image == null) return;
        //On fixe la taille max à 500
      System.out.println(heightImage);
        // Shrinks so that the longer side becomes 500 pixels, for example 1000x800 at scale 0.5
        // gives 500x400. A 500x500 image is left as it is. Because widthImage and heightImage keep
        // the loaded size, pressing OK again after a failed validation computes the same target
        // size.
        if ((heightImage > 500 )||(widthImage > 500))
        {
        	
        	if (widthImage > heightImage)
   			 {
   				 scale = (double) 500 / widthImage ;
   			 } else 
   			 {
   				 scale = (double) 500 / heightImage ;
   			 }
   			
   			 image = new Image(txtName.getDisplay(), image.getImageData().scaledTo((int) (widthImage * scale), (int)(heightImage * scale)));
        }
      
        ImageData imageData;
    	
    	//Save  image to a byte[]
    	imageData = image.getImageData();
    	// Encodes the current image as JPEG into memory. This runs before valid(), so an empty
    	// name still costs one encoding before the warning appears.
    	ImageLoader imageLoader = new ImageLoader();
    	imageLoader.data = new ImageData[] { imageData };
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	imageLoader.save(outputStream,SWT.IMAGE_JPEG);
    	// On an invalid name valid() has already shown a warning, and the dialog stays open for
    	// another try.
    	if (valid())
    	{
	    	EncounterImage encounterImage = new EncounterImage();
    		encounterImage.setImage(outputStream.toByteArray());
	    	encounterImage.setName(txtName.getText());
	    	// Patient-only links the image to the patient of the anchored encounter; the other
	    	// choice stores a null patient.
	    	if (btnPatientOnly.getSelection())
	    	{
	    		encounterImage.setPatient(this.encounterAnchor.getEncounter().getPatient());
	    	}
	    	else
	    	{
	    		encounterImage.setPatient(null);
	    	}
	    	encounterImage.save();
			// Disposing the shell ends the constructor's event loop, and the dispose listener then
			// frees the images.
			shell.dispose();
    	}
    }
    //-----------
    protected void onBtnCancel()
    {
    		// Nothing is saved; disposal ends the event loop and triggers the image cleanup.
    		shell.dispose();
    }
    //-----------
   private boolean valid()
    {
        // Accepts any name that has at least one character, so a name of only spaces passes.
        boolean rtnValid = true;
        String strError = ""; //$NON-NLS-1$

        // *****************************************************
        // on verifie si il y a un nom entré correctement.
        // *****************************************************
        if (txtName.getText().length() == 0)
        {
            rtnValid = false;
            strError = __ENTREZ_UN_NOM_VALIDE; //$NON-NLS-1$
        }
        // *****************************************************
        // on affiche un message si un probleme arrive...
        // *****************************************************
        if (!rtnValid)
        {
            // Only one error is possible, so strError holds at most that single message when it is
            // shown.
            MessageBox msgBox=new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK | SWT.ICON_WARNING);
            msgBox.setText(AVERTISEMENT); //$NON-NLS-1$
            msgBox.setMessage(strError);
            msgBox.open();
        }
        return rtnValid;
        
    }
    
    // /////////////////////////////////////////////////////////////////
	protected void onOk() 
	{
		shell.close();
	}
	
	// /////////////////////////////////////////////////////////////////
	protected void onCancel() 
	{
		shell.close();
	}
	
	// /////////////////////////////////////////////////////////////////
}
