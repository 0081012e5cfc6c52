/*
 * Caches AWT fonts in a shared static map keyed by name, size and style, so every request for the
 * same combination returns one Font instance.
 */
package ca.ralvivio.lib.jFreeChart;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public abstract class Chart {
	
	protected static Map<String, Font> fonts = new HashMap<String, Font>(10, 5f);

	public static Font getFont(String fontName, int style, int fontSize){
		
		String key = fontName+":"+fontSize+":"+style;
		Font f = fonts.get(key);
		if(f == null){
			f = new Font(fontName, style, fontSize);
			fonts.put(key, f);
		}
		return f;
	}
}
