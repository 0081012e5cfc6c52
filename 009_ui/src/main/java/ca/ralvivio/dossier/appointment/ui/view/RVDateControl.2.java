package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.window.DoBillingRamqDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.PartInitException;

/**
 * Day view of one professional's appointments for one date, drawn on a canvas. The left margin of
 * width margin holds the hour labels and the row-size slider, and the columns of appointments sit
 * to its right. In mode 1 it edits appointments, in mode 0 it edits periods.
 */
public class RVDateControl extends Composite implements IRVControl {
	private final Color colorWhite = LibPlugin.getDefault().getColor(new RGB(255, 255, 255));

	/**
	 * Row height in pixels, shared by every open control. On Windows 8 pixels are added to the
	 * configured size.
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);
	
	protected Scale sizeSlider;

	protected ScrollBar scroll;

	protected Canvas rvCanvas;
	
	/**
	 * Keyed by the slot start in minutes since midnight. Each inner table holds "lastColumnIndex",
	 * and the mouse handlers also read entries back through raw casts, keyed by the Integer column
	 * index.
	 */
	final Hashtable<Integer, Hashtable<String, Integer>> lstRvSpaces = new Hashtable<Integer, Hashtable<String, Integer>>();

	protected static Appointment copiedAppointment = null;

	protected AppointmentDate date;

	protected Point selection = new Point(-1, -1);

	protected AppointmentLists.PatientListText selectedAppointment = null;
	protected AppointmentPeriod selectedPeriod;

	protected boolean canEnterResizeMode = false; // le drag du bord inférieur
													// du rv
	protected boolean resizing = false;
	protected boolean canEnterResizeModeScale = false; // le drag dans la marge pour
														// changer la taille des rdvs
	protected boolean resizingModeScale = false;
	
	int dragItemStartIndex = -1;

	protected boolean canEnterMoveMode; // Détermine si, lorsqu'on clic sur le rv
										// et qu'on tire, ça le déplace
	protected boolean downClick = false; // détermine si on est en train de maintenir
										// le bouton de la souris appuyé par-dessus
										// un rv
	protected boolean moving = false;
	protected boolean setMoveCursor = false; // false=cursor par défaut, true=cursor
												// pour déplacer
	protected ObjectForMoving objectForMoving = null; // Objet utilisé pour savoir ce
														// que l'on veut déplacer
														// (le rv ou la période)

	protected static boolean canRefresh = true;
	
	/**
	 * Shortcut modifier is Command on Mac and Ctrl elsewhere. Shortcuts compare stateMask to it
	 * exactly, so an extra modifier selects a different branch.
	 */
	protected static int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CTRL;
	
	protected int mode;

	private final int style;

	protected int margin = 50;

	/**
	 * Keyed by the date text followed by the professional id. A control removes itself from its
	 * list when its canvas is disposed.
	 */
	protected static Hashtable<String, List<RVDateControl>> lstOpenedDateControl = new Hashtable<String, List<RVDateControl>>();

	static User user;

	protected AppointmentView view = null;

	private Label lblPasMemeMois = null;
	public Label lblMessageAbsence = null;
	protected int mousePositionY = 0;
	private boolean fromMultiView = false;

	protected static int instances = 0;
	public RVDateControl(Composite parent, int style, boolean multiView) {
		// The style argument is not passed on, so the composite is always created with only a
		// vertical scroll bar.
		super(parent, SWT.V_SCROLL);

		instances++;

		this.style = style;
		this.fromMultiView = multiView;

		// 1 = mode rendez-vous, 0 = mode périodes
		mode = 1;
		setLayout(new FormLayout());
        user = DossierHibernatePlugin.getCurrentUser();
		lblPasMemeMois = new Label(this, SWT.CENTER | SWT.DRAG);
		lblPasMemeMois.setText("");
		lblPasMemeMois.setBackground(LibPlugin.red);
		lblPasMemeMois.setForeground(colorWhite);
		lblPasMemeMois.setVisible(false);
		
		lblMessageAbsence = new Label(this, SWT.CENTER | SWT.DRAG);
		lblMessageAbsence.setText("");
		lblMessageAbsence.setBackground(LibPlugin.red);
		lblMessageAbsence.setForeground(colorWhite);
		lblMessageAbsence.setVisible(false);

		sizeSlider = new Scale(this, SWT.HORIZONTAL);
		// Row height can be set from 14 to 90 pixels.
		sizeSlider.setMinimum(14);
		sizeSlider.setMaximum(90);
		sizeSlider.setVisible(false);
		sizeSlider.setBounds(0, 1, margin, 5);
		sizeSlider.addListener(SWT.Selection, new Listener() {
			
			
			@Override
			public void handleEvent(Event event) {
				sizeRVpixel = sizeSlider.getSelection();
				////////////////////// Sauvegarder settings size rdvs /////////////////////////////////
				try {
					DialogSettings ds = new DialogSettings("appointmentview");
					// Load the existing file first so that saving keeps the other settings stored
					// in it.
					if(new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
						ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");						
					}
					ds.put("sizeRdvs", getSizeRVpixel());
					ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				reload();
			}
		});

		sizeSlider.addMouseTrackListener(new MouseTrackAdapter() {

			@Override
			public void mouseExit(MouseEvent e) {
				sizeSlider.setVisible(false);
			}

			@Override
			public void mouseEnter(MouseEvent e) {
				if (view != null) {
					FormData data = new FormData();
					data.left = new FormAttachment(1);
					data.width = margin - 2;
					data.bottom = new FormAttachment(100);
					sizeSlider.setLayoutData(data);
					sizeSlider.setVisible(true);
				}
			}
		});

		rvCanvas = new Canvas(this, SWT.NO_BACKGROUND);

		scroll = getVerticalBar();

		FormData data;

		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		rvCanvas.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(1);
		data.width = margin - 2;
		data.bottom = new FormAttachment(100);
		sizeSlider.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		lblPasMemeMois.setLayoutData(data);

		data = new FormData();
		// In multi view the absence label starts 1 pixel from the left instead of after the
		// margin.
		data.left = new FormAttachment(0, multiView ? 1 : margin);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		lblMessageAbsence.setLayoutData(data);

		scroll.addSelectionListener(new SelectionAdapter() {

			int selection = -1;

			public void widgetSelected(SelectionEvent e) {
				// Redraw only when the scroll position has really changed.
				if (scroll.getSelection() != selection) {
					selection = scroll.getSelection();
					rvCanvas.redraw();
				}
			};
		});

		rvCanvas.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent event) {
				if (date != null) {
					List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(date.getDateCalendar()) + date.getProfessionnal().getId());
					if (lstControls != null) {
						lstControls.remove(RVDateControl.this);
					}
				}
				disposeColors();
				
				// When the last instance is disposed, the shared appointment lists are cleared.
				if (--instances == 0) {
					AppointmentLists.getInstance().clearAllLists();
				}
			}
		});

		rvCanvas.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				drawControl(e.gc);
			}
		});

		rvCanvas.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
			}
		});
		
		rvCanvas.addMouseListener(new MouseListener() {


			public void mouseDoubleClick(MouseEvent e) {

				if (getDate() != null) {
					if (mode == 1) {

						///// Quand on veut ouvrir le patient au lieu d'aller
						///// checker dans la boîte de dialogue de détail du rdv
						///// à faire, on en a besoin en suivant si on peut
						///// ignorer le double click ou non
						boolean inExtremeRight = false;
						Hashtable lstForRvThisTime = null;
						int apptW = -1;
						int xClickGlobal = -1;
						int xClickPosInAppt = -1;
						if (getSelection().y > -1) {
							// The slot key is minutes since midnight, for example start hour 8,
							// row 3 and a 15-minute scale give 480 + 45 = 525.
							lstForRvThisTime = (Hashtable) lstRvSpaces.get(new Integer(getStartHour() * 60 + getSelection().y * getAppointmentTimeScale()));
							if (lstForRvThisTime != null) {
								// The column count is lastColumnIndex + 1. A missing entry gives
								// 0, which skips the width division below.
								int nbColumns = lstForRvThisTime.get("lastColumnIndex") != null ? ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1 : 0;
	
								if (nbColumns > 0) {
									// Column width: with a client width of 650, a margin of 50 and
									// 3 columns, apptW is 200.
									apptW = (rvCanvas.getClientArea().width - margin) / nbColumns;
									xClickGlobal = e.x - margin;
									// Offset of the click inside its column: x = 470 gives 420
									// globally, and in column 2 that is 420 - 400 = 20.
									xClickPosInAppt = xClickGlobal - getSelection().x * apptW;
	
									int xDiff = apptW - xClickPosInAppt;
									// A double click within 12 pixels of a column's right edge
									// opens the patient's file instead of the appointment details.
									if (xDiff < 12) {
										inExtremeRight = true;
									}
								}
							}
						}
	
						if (inExtremeRight) {
							try {
								if (selectedAppointment != null) {
									ControlsPlugin.getDefault().openEditor(selectedAppointment.getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");								
								}
							} catch (PartInitException e1) {
								e1.printStackTrace();
							}
	
						} else {
							boolean hasClickCreateEnc = false;
	
							boolean hasClickCreateFactRamq = false;
	
							if (user.hasRightFacturation()) {
								if (getDate().getProfessionnal().getProfessionnalFacturation() != null) {
									if (StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
										// apptW stays -1 unless a column width was computed, so
										// without it the billing zone is never tested.
										if (apptW > 0) {
	
											int xDiff = apptW - xClickPosInAppt;
											// The billing zone lies 12 to 30 pixels from the right
											// edge and 6 to 20 pixels below the top of the
											// selection rectangle.
											if (xDiff < 30 && xDiff > 12) {
												Rectangle rectangle = getSelectionRectangle();
												int yDiff = e.y - rectangle.y;
												if (yDiff > 6 && yDiff < 20) {
													hasClickCreateFactRamq = true;
	
													AppointmentLists.PatientListText pt = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(getSelection().x));
													if (pt != null) {
														try {
															DoBillingRamqDialog dialog = new DoBillingRamqDialog(rvCanvas.getShell(), getDate(), selectedAppointment);
															dialog.open();
														} catch (Exception e1) {
															LibPlugin.log("erreur", e1);
														}
													}
												}
											}
										}
									}
	
								}
							}
							// With no special zone hit, the double click falls back to the
							// appointment details.
							if (!hasClickCreateEnc && !hasClickCreateFactRamq) {
								showSelectedRv();
							}
	
						}
	
					} else if (mode == 0) {
						editPeriodProperties();
					}
				}
	
			}

			@Override
			public void mouseUp(MouseEvent e) {
				// A right click or a Ctrl+left click opens the context menu.
				if (e.button == 3
						|| (e.button == 1 && (e.stateMask & SWT.CTRL) == SWT.CTRL)) {
					
						boolean inExtremeRight = false;
						Hashtable lstForRvThisTime = null;
						int apptW = -1;
						int xClickGlobal = -1;
						int xClickPosInAppt = -1;
						if (getSelection().y > -1) {
							lstForRvThisTime = (Hashtable) lstRvSpaces.get(new Integer(getStartHour() * 60 + getSelection().y * getAppointmentTimeScale()));
							if (lstForRvThisTime != null) {
								int nbColumns = lstForRvThisTime.get("lastColumnIndex") != null ? ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1 : 0;

								if (nbColumns > 0) {
									apptW = (rvCanvas.getClientArea().width - margin) / nbColumns;
									xClickGlobal = e.x - margin;
									xClickPosInAppt = xClickGlobal - getSelection().x * apptW;

									int xDiff = apptW - xClickPosInAppt;
									if (xDiff < 12) {
										inExtremeRight = true;
									}
								}
							}
						}

						boolean hasClickCreateEnc = false;

						if (!hasClickCreateEnc) {
							showContextualMenu();
						}
				}
				// Every mouse release, whatever the button, clears all drag state and allows
				// refreshes again.
				resizing = false;
				canEnterResizeModeScale = false;
				resizingModeScale = false;
				objectForMoving = null;
				downClick = false;
				moving = false;
				setMoveCursor(false);
				canRefresh = true;
			}

			public void mouseDown(MouseEvent e) {

				mousePositionY = e.y;
				
				// Middle click, or Command+left click on Mac, only moves focus. It returns before
				// the selection changes or refreshes are blocked.
				if ((e.button == 2) || (LibPlugin.ON_MAC && e.button == 1 && e.stateMask == SWT.COMMAND)) {
					if (parent.getVerticalBar() != null) {
						parent.setFocus();
					} else {
						rvCanvas.setFocus();
					}
					return;
				}

				// Refreshes are blocked from the press until the next mouseUp. The flag is static,
				// so this holds for every open control.
				canRefresh = false;
				int start = scroll.getSelection();
				// Only clicks above the bottom of the day's grid count. For example, 8 to 17 at 15
				// minutes is 36 rows; at 20 pixels that is 720, and with 5 rows scrolled it is
				// 620.
				if (e.y < (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel - (start * sizeRVpixel)) {
					selectItem(new Point(e.x, e.y));

					// In period mode, a plain left click on a time with no period creates one.
					if (mode == 0 && e.button != 3
							&& (e.button != 1 || (e.stateMask & SWT.CTRL) != SWT.CTRL) && selectedPeriod == null) {
						createPeriod(e.y);
					}
					// Resizing takes priority over the row-size drag, which takes priority over
					// moving.
					if (canEnterResizeMode) {
						setDefaultResizingValue(e.y);
					} else if (canEnterResizeModeScale){// on drag le canvas pour changer la taille des rdvs
						resizingModeScale = false;
						// Remembers the y of the press, which the row-size drag measures from.
						dragItemStartIndex = e.y;
					} else if (canEnterMoveMode) {
						objectForMoving = new ObjectForMoving(new Point(e.x, e.y));
						downClick = true;
					}
				}
			}
		});
		
		rvCanvas.addMouseMoveListener(new MouseMoveListener() {

			
			@Override
			public void mouseMove(MouseEvent e) {
				if (resizing) {
					// Resizing and moving only follow the pointer while it is right of the margin
					// and inside the canvas.
					if (e.x > margin && e.x < (rvCanvas.getBounds().width)) {
						resizeTo(e.y);
					}
				} else if (resizingModeScale) {
					// On vérifie si on reste dans la marge
					if (e.x < margin && e.x > 0) {
						int deplacement = e.y - dragItemStartIndex;
						System.out.println("(e.y) = " + e.y + ", deplacement=" + deplacement);
						
						// The row height changes by the distance from the press point, and then
						// the view is rebuilt.
						sizeRVpixel = sizeRVpixel + (e.y - dragItemStartIndex);
						reload();
					}else {
						resizingModeScale = false;
						rvCanvas.setCursor(null);
					}
				} else if (moving && objectForMoving != null
						&& ((objectForMoving.getCanMoveAppt()) || objectForMoving.getCanMoveAppt(new Point(e.x, e.y)))) {
					if (e.x > margin && e.x < rvCanvas.getBounds().width) {
						moveTo(e.y);
					}
				} else {
					setCursor(new Point(e.x, e.y));
				}

			}
		});
		
		rvCanvas.addMouseTrackListener(new MouseTrackAdapter() {
			
			@Override
			public void mouseHover(MouseEvent e) {

				if (moving && objectForMoving != null) {
					if (!objectForMoving.getCanMoveAppt())
						objectForMoving.getCanMoveAppt(new Point(e.x, e.y));
				}

				Point pos = new Point(e.x, e.y);
				if (date != null) {
					Point positionToList = mouseCoordToListCoord(pos);
					
					// Rows per day, for example 60 / 15 * (17 - 8) = 36. Hovering below the last
					// row does nothing.
					int nbRVByDay = (60 / getAppointmentTimeScale()) * (getEndHour() - getStartHour());
					if (positionToList.y < nbRVByDay) {
						AppointmentLists.PatientListText rv = getAppointmentAtListCoord(positionToList);
						if (rv != null) {
							rvCanvas.setToolTipText(rv.getText() + " " + rv.getApptNote());
						}
	
						// The slider appears when hovering in the margin within 40 pixels of the
						// bottom, and only if a view is attached.
						if ((pos.x < margin) && (pos.y + 40 > rvCanvas.getSize().y)) {
							if (view != null) {
								FormData data = new FormData();
								data.left = new FormAttachment(1);
								data.width = margin - 2;
								data.bottom = new FormAttachment(100);
								sizeSlider.setLayoutData(data);
								sizeSlider.setVisible(true);
							}
						} else {
							sizeSlider.setVisible(false);
						}
					}
				}
			}
		});

		rvCanvas.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent event) {
				rvCanvas.redraw();
			}

			public void focusLost(FocusEvent event) {
				rvCanvas.redraw();

			}

		});

		rvCanvas.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {

				if (mode == 1) {
					if (e.keyCode == SWT.F5) {
						
						//////// faire un F5 ici /////////
						
						if (view != null) {
							view.doClearMapsThenRefreshAll();
						}
						return;
					}
					boolean hasDoneCR = (e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR);

					// important sinon la touche enfoncée s'affiche dans les
					// champs textes
					e.doit = false;

					if (view != null && e.keyCode == SWT.ARROW_UP && e.stateMask == ctrlCmd) {
						view.findPreviousEmptyAppointmentSpace(0);
					} else if (view != null && e.keyCode == SWT.ARROW_DOWN && e.stateMask == ctrlCmd) {
						TypeAppointment ta = (TypeAppointment) view.cmbTypeAppointment
								.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
						view.findNextEmptyAppointmentSpace(0, ta);
					} else if (e.keyCode == SWT.ARROW_UP) {
						selectPrevious();
					} else if (e.keyCode == SWT.ARROW_DOWN) {
						selectNext();
					} else if (e.keyCode == SWT.ARROW_LEFT) {
						selectLeft();
					} else if (e.keyCode == SWT.ARROW_RIGHT) {
						selectRight();
					} else {
						// Any key other than F5 and the arrows first clears the active appointment
						// date.
						BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();
						boolean selectedIsNull = selectedAppointment == null || selectedAppointment.getAppointment() == null;
						Appointment canBeToOpen = (selectedIsNull) ? null : selectedAppointment.getAppointment();

						// With no appointment but a period selected, an appointment is created for
						// the selection so the shortcuts below have something to act on.
						if (canBeToOpen == null && selectedPeriod != null) {
							canBeToOpen = createAppointmentForSelection();
						}

						if (canBeToOpen != null) {
							if (e.character == SWT.SPACE) {
								showContextualMenu();
							} else if ((hasDoneCR && e.stateMask == ctrlCmd)) {
								showSelectedRv();
							} else if (hasDoneCR && canSelectPeriodAndAddAppt()) {
								// When an appointment is already selected, Enter creates a new one
								// for the selection rather than reusing it.
								if (!selectedIsNull) {
									canBeToOpen = createAppointmentForSelection();
								}
								assignPatientToThisRv(canBeToOpen);
							} else if (hasDoneCR && selectedPeriod == null && selection.x < margin) {
								assignPatientToThisRv(createAppointmentForSelection());

							} else if ((!selectedIsNull && ((e.keyCode == SWT.DEL) || (e.keyCode == SWT.BS))) && (e.stateMask == ctrlCmd)) {
								// Créer rappel
								if (view != null) {
									// Pending note text is saved before the appointment changes
									// and the lists are refreshed.
									view.saveNoteApptData();
								}
								
								createRecall(selectedAppointment.getAppointment());
							} else if (!selectedIsNull && ((e.keyCode == SWT.DEL) || (e.keyCode == SWT.BS))) {
								// supprimer le rdv
								if (view != null) {
									view.saveNoteApptData();
								}
								
								supprimerAppointment(canBeToOpen, false);
							} else if (!selectedIsNull && ((e.keyCode == 'c' || e.keyCode == 'C')
									&& (e.stateMask == ctrlCmd))) {// copier le rdv
								
								// A clone is kept in a static field, so pasting works in any open
								// control.
								copiedAppointment = canBeToOpen.clone();
								
							} else if (!selectedIsNull && ((e.keyCode == 'c' || e.keyCode == 'C')
									&& (e.stateMask == (ctrlCmd | SWT.SHIFT)))) {// copier patient du rdv	
								
								// Ctrl+Shift+C copies only the patient, into the shared
								// PATIENT_COPY.
								DossierHibernatePlugin.PATIENT_COPY = selectedAppointment.getPatient();
								
							} else if (canSelectPeriodAndAddAppt() && copiedAppointment != null
									&& ((e.keyCode == 'v' || e.keyCode == 'V')
									&& (e.stateMask == ctrlCmd))) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Besoin de paster l'appointment au complet ici
								pasteRdvs(canBeToOpen);

							} else if (canSelectPeriodAndAddAppt() && ((e.keyCode == 'v' 
									|| e.keyCode == 'V') && (e.stateMask == (ctrlCmd | SWT.SHIFT)))) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Paster le patient copié au rdv
								pastePatientToRdvs(canBeToOpen);
	
									
							} else if (canSelectPeriodAndAddAppt()
									&& ((e.keyCode == 'v' || e.keyCode == 'V')
									&& (e.stateMask == (ctrlCmd | SWT.ALT)))) {
								
								if (view != null) {
									view.saveNoteApptData();
								}

								if (copiedAppointment != null) {
									// Ctrl+Alt+V replaces PATIENT_COPY with the patient of the
									// copied appointment, then pastes that patient.
									DossierHibernatePlugin.PATIENT_COPY = copiedAppointment.getPatient();
									
									// Paster le patient du rdv copié précédemment
									pastePatientToRdvs(canBeToOpen);
								}

							} else if (!selectedIsNull && (e.keyCode == 'r' || e.keyCode == 'R')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setPatientArrived();
								if (apptTemp != null) apptTemp.save();
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'k' || e.keyCode == 'k')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								setPatientPlaced(selectedAppointment);
								refreshAllOrRedraw();

							} else if (!selectedIsNull && (e.keyCode == 'u' || e.keyCode == 'U')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Takes the selected list entry, not the appointment itself.
								canBeToOpen.setPatientSeen(selectedAppointment);
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'l' || e.keyCode == 'L')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setPatientStatus(new Integer(2));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 't' || e.keyCode == 'T')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setPatientStatus(new Integer(8));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'g' || e.keyCode == 'G')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(2));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'i' || e.keyCode == 'I')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(4));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'd' || e.keyCode == 'D')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(32));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'e' || e.keyCode == 'E')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								chekcIsAnnualExamination(canBeToOpen);
							} else if (!selectedIsNull && selectedAppointment.getPatient() != null
									&& (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == (ctrlCmd | SWT.SHIFT))) {

								try { // Ouvrir le dossier du patient
									ControlsPlugin.getDefault().openEditor(selectedAppointment.getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
								} catch (PartInitException e1) {
									e1.printStackTrace();
								}

							} else if (!selectedIsNull
									&& (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == ctrlCmd)) {

								// Print label
								PrintDialog dialog = new PrintDialog(LibPlugin.getDefault().getShell(),	selectedAppointment.getPatient(), false);

							} else if (!selectedIsNull && (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == SWT.ALT)) {
								// Print rdv

								ca.ralvivio.dossier.appointment.ui.printing.PrintDialog dialog = new ca.ralvivio.dossier.appointment.ui.printing.PrintDialog(
										LibPlugin.getDefault().getShell(), canBeToOpen);

							} else if (!selectedIsNull && ((e.keyCode == 'x' || e.keyCode == 'X') && (e.stateMask == (ctrlCmd | SWT.SHIFT))
														|| (e.keyCode == 'x' || e.keyCode == 'X') && (e.stateMask == ctrlCmd))) {
		
								if (view != null) {
									view.saveNoteApptData();
								}

								moveAppointment(canBeToOpen);
							} else if (String.valueOf(e.character).toLowerCase().matches("[a-z]") && view != null) {
								// Écrire directement dans notes du rendez vous :
								// le focus va être changé vers le StyledTextNotes
								System.out.println("devrait activer txtnoteappt...");
								view.txtNoteAppt.getStyledText().setFocus();
								view.txtNoteAppt.getStyledText().setText(view.txtNoteAppt.getStyledText().getText() + String.valueOf(e.character));
							}
						}
					}
				}
			}
		});

	}

}
