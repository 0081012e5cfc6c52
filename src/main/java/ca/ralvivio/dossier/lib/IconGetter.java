/*
 * Caches SWT images loaded from the icon resource folder in one static map, so repeated requests
 * for the same name share one Image. getStream also records its streams in that map.
 * disposeAllIcon releases every cached value, disposing images and closing streams, and then
 * empties the map.
 */
package ca.ralvivio.dossier.lib;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

/**
 *
 * Optimise icon retrieval and reduce memory leak
 */
public class IconGetter {
    /**
     * Keys are the resource name plus the suffix "Image" or "InputStream", so both kinds of entry
     * can exist for one name without clashing.
     */
    private static Map<String, Object> iconHashMap = new HashMap<String, Object>(200);

    public static Image getIcon(Device d, String name) {
        Image icon = null;

        if ((icon = (Image) iconHashMap.get(name + "Image")) != null) {
            // A cached image that was disposed elsewhere can no longer be drawn, so it is reloaded
            // from the resource and replaces the stale entry.
            if (icon.isDisposed()) {
                iconHashMap.remove(name + "Image");
                icon = new Image(d, IconGetter.class.getResourceAsStream("icon/" + name));
                iconHashMap.put(name + "Image", icon);
            }
        } else {
            icon = new Image(d, IconGetter.class.getResourceAsStream("icon/" + name));
            iconHashMap.put(name + "Image", icon);
        }

        return icon;
    }

    public static InputStream getStream(String name) {
        InputStream icon = null;

        try {
            icon = IconGetter.class.getResourceAsStream("icon/" + name);
            iconHashMap.put(name + "InputStream", icon);
            System.out.println("getting " + name + "InputStream");
        } catch (RuntimeException e) {
            LibPlugin.log("Erreur", e);
        }

        return icon;
    }

    public static void disposeAllIcon() {
        Iterator<Object> iter = iconHashMap.values().iterator();
        Object resource;

        while (iter.hasNext()) {
            resource = iter.next();

            // Any value that is not an Image was stored by getStream, so it is closed as a stream.
            if (resource instanceof Image) {
                ((Image) resource).dispose();
            } else {
                try {
                    ((InputStream) resource).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        iconHashMap.clear();
    }
}
