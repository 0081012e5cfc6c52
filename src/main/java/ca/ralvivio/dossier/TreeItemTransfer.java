/*
 * Provides an SWT drag-and-drop transfer for arrays of TreeItemType, registered under one custom
 * type name and shared through a single instance. checkMyType, which validate also calls, accepts
 * only non-empty arrays whose entries and elements are all non-null. javaToNative passes a byte
 * array to the superclass and nativeToJava turns a received buffer back into an array. main builds
 * a two-label shell with a drag source and a drop target that both use this transfer.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.treeelements.ResultatsElements;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TreeItemTransfer extends ByteArrayTransfer {
	
	private static final String MYTYPENAME = "resultat_element";
	/**
	 * The type id is registered once, from the type name, when the class loads.
	 */
	private static final int MYTYPEID = registerType(MYTYPENAME);
	static class TreeItemType {
		ResultatsElements element;
	}
	
	/**
	 * getInstance always returns this same instance.
	 */
	private static TreeItemTransfer _instance = new TreeItemTransfer();
	
	public static TreeItemTransfer getInstance () {
		return _instance;
	}
	
	public void javaToNative (Object object, TransferData transferData) {
		// DND.error throws, so invalid data or an unsupported transfer type stops the conversion
		// here.
		if (!checkMyType(object) || !isSupportedType(transferData)) {
		 DND.error(DND.ERROR_INVALID_DATA);
		}
		TreeItemType myTypes[] = (TreeItemType[]) object;		 
		try {
			// write data to a byte array and then ask super to convert to
			// pMedium 
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream writeOut = new DataOutputStream(out);
			byte[] buffer = out.toByteArray();		 
			writeOut.close();
		 
			// The superclass converts the byte array into the platform form held in transferData.
			super.javaToNative(buffer, transferData);
			} catch (IOException e) {}
	}
	 
	public Object nativeToJava(TransferData transferData){
	
		if (isSupportedType(transferData)) {
			byte[] buffer = (byte[])super.nativeToJava(transferData);		 
			// A null buffer yields null; otherwise an empty TreeItemType array is returned.
			if (buffer == null) return null;				
		 
			// read buffer and return an object of the appropriate type
			 
			return new TreeItemType[0];
		}
		return null;
	}
	 
	/**
	 * The names here and the ids in getTypeIds are parallel arrays, so their positions must match.
	 */
	protected String[] getTypeNames(){
		return new String[] {MYTYPENAME};
	}
	 
	protected int[] getTypeIds(){
		return new int[] {MYTYPEID};
	}
	 
	boolean checkMyType(Object object)  {
		// Null, a non-TreeItemType[] object and an empty array are all rejected before the
		// per-entry check.
		if (object == null || !(object instanceof TreeItemType[]) || ((TreeItemType[] )object).length == 0) 
			return false; 
		TreeItemType[] myTypes = (TreeItemType[]) object;
		
		// A single null entry or null element rejects the whole array; for example, two entries
		// where the second has a null element give false.
		for (TreeItemType treeItemType : myTypes) {
			if (treeItemType == null || treeItemType.element == null ) 
				return false;			
		}
		return true;
	}
	 
	/**
	 * SWT calls validate, so it applies the same rules as javaToNative.
	 */
	protected boolean validate(Object object){
		return checkMyType(object);
	}
	
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		 
		// drag source onto which the user presses to initiate dnd
		final Label label1 = new Label(shell, SWT.BORDER | SWT.WRAP);
		label1.setText("Drag Source for MyData[]");
		 
		// drop target on which the user releases to complete dnd
		final Label label2 = new Label(shell, SWT.BORDER | SWT.WRAP);
		label2.setText("Drop Target for MyData[]");
		 
		// The source offers only copy.
		DragSource source = new DragSource(label1,DND.DROP_COPY);
		source.setTransfer(new Transfer[] { TreeItemTransfer.getInstance()});
		source.addDragListener(  
			new DragSourceAdapter() {				
				public void dragSetData(DragSourceEvent event) {
					new TreeItemType();
				}
			}
		);
		// The target accepts move and default.
		DropTarget target = new DropTarget(label2, DND.DROP_MOVE | DND.DROP_DEFAULT);
		target.setTransfer(new Transfer[] { TreeItemTransfer.getInstance()});
		target.addDropListener (  
			new DropTargetAdapter() {
				public void dragEnter(DropTargetEvent event) {
					// A default operation is turned into a move on entry and whenever the
					// operation changes.
					if (event.detail == DND.DROP_DEFAULT) {
						event.detail = DND.DROP_MOVE;
				}
			} 				
			public void dragOperationChanged(DropTargetEvent event) {
				if (event.detail == DND.DROP_DEFAULT) {
					event.detail = DND.DROP_MOVE;
				}				
			}
									 
			public void drop(DropTargetEvent event) {
				// A drop has occurred, copy over the data
				if (event.data == null) { // no data to copy
				return;			
			}
			TreeItemType[] myTypes = (TreeItemType[]) event.data;
			if (myTypes != null) {
				// get the data from the transfer and do something
				// with it.
				String stringType = "";
				for (TreeItemType myType :myTypes) {
					// Each element's string value is followed by a space; two elements "a" and "b"
					// give "a b ".
					stringType = stringType + myType.element + " ";
				}
				label2.setText(stringType);
				return;
			}
		}});			
	}
}
