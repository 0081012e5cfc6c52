/*
 * Rebuilds SWT ImageData as palette-indexed images. One method collects each distinct colour of
 * the source into a 256-entry palette and returns null when there are more. The other shifts each
 * pixel's colour integer by a luminosity offset and maps it, by binary search, through one of four
 * sorted threshold tables chosen by bit depth, to a fixed palette colour. The tables are static
 * lists built and sorted once at class load with the shared comparator. That comparator must be
 * initialised before the tables and is also the one passed to each binary search.
 */
package ca.ralvivio.commonsLang;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Holds only static members; the lookup tables are shared by every call and are only read after
 * class initialisation.
 */
public class ImageUtils {
	
	/**
	 * Copies imageData into a new 8-bit indexed image whose palette holds the source colours in
	 * the order they are first met, scanning column by column (x outer, y inner). Returns null as
	 * soon as a 257th distinct colour appears, and the partly written image is dropped. Pixel
	 * values that differ but give equal RGB share one index, because the search compares with
	 * RGB.equals. For a 3x1 image red, blue, red, the palette starts red, blue and the indices are
	 * 0, 1, 0.
	 */
	public static ImageData get8BitPaletteImageData(ImageData imageData) {
		PaletteData palette = imageData.palette;
		// Slots are taken in index order, so the first null slot marks the end of the colours
		// found so far.
		RGB [] colours = new RGB [256];
    PaletteData newPaletteData = new PaletteData(colours);
    ImageData newImageData = 
      new ImageData(imageData.width, imageData.height, 8, newPaletteData);
		// lastPixel caches the previous source pixel value. When the next pixel has the same value
		// the search is skipped, and newPixel still holds the index found for it. Starting at -1
		// makes the first pixel differ from it for any non-negative pixel value.
		int lastPixel = -1;
		int newPixel = -1;
    for (int i = 0; i < imageData.width; i++) {
      for (int j = 0; j < imageData.height; j++) {
      	int pixel = imageData.getPixel(i, j);
      	if(pixel != lastPixel) {
      		lastPixel = pixel;
      		RGB colour = palette.getRGB(pixel);
      		// Linear scan that stops at the first empty slot, claiming it for the new colour, or
      		// at the first equal colour. Either way newPixel is left at that index.
      		for(newPixel = 0 ; newPixel < 256 ; newPixel++) {
      			if(colours[newPixel] == null) {
      				colours[newPixel] = colour;
      				break;
      			}
      			else {
      				if(colours[newPixel].equals(colour)) {
      					break;
      				}
      			}
      		}
      		// The loop only runs off the end when all 256 slots hold other colours, so the image
      		// needs more than an 8-bit palette.
      		if( newPixel >= 256) return null;
      	}
      	// Runs for every pixel, whether the index was cached or searched, so newPixel here is the
      	// index of this pixel's colour.
      	newImageData.setPixel(i, j, newPixel);
      }
    }
    // Unused slots are set to black so the palette has no null entries; for a one-colour image,
    // entries 1 to 255 become RGB(0,0,0).
    RGB colour = new RGB(0,0, 0);
    for(int k = 0 ; k < 256 ; k++) {
    	if(colours[k] == null) {
    		colours[k] = colour;
    	}
    }
		return newImageData;
	}	
		/**
		 * Orders entries by upper bound only. The sorts below and getBitPixel's binary search all
		 * use this one comparator. It is declared above the static blocks because static
		 * initialisers run in text order; placed after them, it would still be null when the sorts
		 * ran.
		 */
		static Comparator<BitPixels> compareBits = new Comparator<BitPixels>() {
			public int compare(BitPixels o1, BitPixels o2) {
				return o1.highPix.compareTo(o2.highPix);
			}
		};
		
		/**
		 * Table for bits == 1: one black entry and fifteen white ones sharing a single bound.
		 * Values up to the first bound give black, and anything above gives white, since the last
		 * entry also catches values past every bound. Its 16 entries match the 16-slot palette
		 * built for this case.
		 */
		static List<BitPixels> pixels1Bits;
		static {
			pixels1Bits = new ArrayList<BitPixels>();
			pixels1Bits.add(new BitPixels(15000804, 0X000000));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			pixels1Bits.add(new BitPixels(15000805, 0XFFFFFF));
			// The binary search needs the list in comparator order. The entries are added already
			// ascending, and Collections.sort is stable, so equal bounds keep the order in which
			// they were added.
			Collections.sort(pixels1Bits, compareBits );
		}
	
		/**
		 * Table for bits == 2: sixteen entries giving four grey levels with repeated bounds. The
		 * duplicates keep the count at the 16 palette slots. binarySearch may land on any of the
		 * equal keys, and all of them share one colour.
		 */
		static List<BitPixels> pixels2Bits;
		static {
			pixels2Bits = new ArrayList<BitPixels>();
			pixels2Bits.add(new BitPixels(14540252, 0X000000));
			pixels2Bits.add(new BitPixels(14540253, 0X5C5C5C));
			pixels2Bits.add(new BitPixels(14540253, 0X5C5C5C));
			pixels2Bits.add(new BitPixels(14540253, 0X5C5C5C));
			pixels2Bits.add(new BitPixels(14540253, 0X5C5C5C));
			pixels2Bits.add(new BitPixels(15000804, 0X999999));
			pixels2Bits.add(new BitPixels(15000804, 0X999999));
			pixels2Bits.add(new BitPixels(15000804, 0X999999));
			pixels2Bits.add(new BitPixels(15000804, 0X999999));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			pixels2Bits.add(new BitPixels(15658734, 0XFFFFFF));
			Collections.sort(pixels2Bits, compareBits );
		}
		
		/**
		 * Table for bits == 4: sixteen distinct bounds, each with its own grey, ascending in both
		 * bound and colour.
		 */
		static List<BitPixels> pixels4Bits;
		static {
			pixels4Bits = new ArrayList<BitPixels>();
			pixels4Bits.add(new BitPixels(1118481, 0X000000));
			pixels4Bits.add(new BitPixels(2236962, 0X111111));
			pixels4Bits.add(new BitPixels(3355443, 0X222222));
			pixels4Bits.add(new BitPixels(4473924, 0X333333));
			pixels4Bits.add(new BitPixels(5592405, 0X444444));
			pixels4Bits.add(new BitPixels(6710886, 0X555555));
			pixels4Bits.add(new BitPixels(7829367, 0X666666));
			pixels4Bits.add(new BitPixels(8947848, 0X777777));
			pixels4Bits.add(new BitPixels(10066329, 0X888888));
			pixels4Bits.add(new BitPixels(11184810, 0X999999));
			pixels4Bits.add(new BitPixels(12303291, 0XAAAAAA));
			pixels4Bits.add(new BitPixels(13421772, 0XBBBBBB));
			pixels4Bits.add(new BitPixels(14540253, 0XCCCCCC));
			pixels4Bits.add(new BitPixels(15658734, 0XDDDDDD));
			pixels4Bits.add(new BitPixels(16000000, 0XEEEEEE));
			pixels4Bits.add(new BitPixels(16777215, 0XFFFFFF));
			Collections.sort(pixels4Bits, compareBits );
		}
	
		/**
		 * Table for bits == 8: 256 entries, one per palette slot. The last four share the colour
		 * 0xFFFFFF, so their palette slots repeat white.
		 */
		static List<BitPixels> pixels8Bits;
		static {
			pixels8Bits = new ArrayList<BitPixels>();
			pixels8Bits.add(new BitPixels( 65793, 0X000000));
			pixels8Bits.add(new BitPixels( 131586, 0X010101));
			pixels8Bits.add(new BitPixels( 197379, 0X020202));
			pixels8Bits.add(new BitPixels( 263172, 0X030303));
			pixels8Bits.add(new BitPixels( 328965, 0X040404));
			pixels8Bits.add(new BitPixels( 394758, 0X050505));
			pixels8Bits.add(new BitPixels( 460551, 0X060606));
			pixels8Bits.add(new BitPixels( 526344, 0X070707));
			pixels8Bits.add(new BitPixels( 592137, 0X080808));
			pixels8Bits.add(new BitPixels( 657930, 0X090909));
			pixels8Bits.add(new BitPixels( 723723, 0X0A0A0A));
			pixels8Bits.add(new BitPixels( 789516, 0X0B0B0B));
			pixels8Bits.add(new BitPixels( 855309, 0X0C0C0C));
			pixels8Bits.add(new BitPixels( 921102, 0X0D0D0D));
			pixels8Bits.add(new BitPixels( 986895, 0X0E0E0E));
			pixels8Bits.add(new BitPixels( 1052688, 0X0F0F0F));
			pixels8Bits.add(new BitPixels( 1118481, 0X101010));
			pixels8Bits.add(new BitPixels( 1184274, 0X111111));
			pixels8Bits.add(new BitPixels( 1250067, 0X121212));
			pixels8Bits.add(new BitPixels( 1315860, 0X131313));
			pixels8Bits.add(new BitPixels( 1381653, 0X141414));
			pixels8Bits.add(new BitPixels( 1447446, 0X151515));
			pixels8Bits.add(new BitPixels( 1513239, 0X161616));
			pixels8Bits.add(new BitPixels( 1579032, 0X171717));
			pixels8Bits.add(new BitPixels( 1644825, 0X181818));
			pixels8Bits.add(new BitPixels( 1710618, 0X191919));
			pixels8Bits.add(new BitPixels( 1776411, 0X1A1A1A));
			pixels8Bits.add(new BitPixels( 1842204, 0X1B1B1B));
			pixels8Bits.add(new BitPixels( 1907997, 0X1C1C1C));
			pixels8Bits.add(new BitPixels( 1973790, 0X1D1D1D));
			pixels8Bits.add(new BitPixels( 2039583, 0X1E1E1E));
			pixels8Bits.add(new BitPixels( 2105376, 0X1F1F1F));
			pixels8Bits.add(new BitPixels( 2171169, 0X202020));
			pixels8Bits.add(new BitPixels( 2236962, 0X212121));
			pixels8Bits.add(new BitPixels( 2302755, 0X222222));
			pixels8Bits.add(new BitPixels( 2368548, 0X232323));
			pixels8Bits.add(new BitPixels( 2434341, 0X242424));
			pixels8Bits.add(new BitPixels( 2500134, 0X252525));
			pixels8Bits.add(new BitPixels( 2565927, 0X262626));
			pixels8Bits.add(new BitPixels( 2631720, 0X272727));
			pixels8Bits.add(new BitPixels( 2697513, 0X282828));
			pixels8Bits.add(new BitPixels( 2763306, 0X292929));
			pixels8Bits.add(new BitPixels( 2829099, 0X2A2A2A));
			pixels8Bits.add(new BitPixels( 2894892, 0X2B2B2B));
			pixels8Bits.add(new BitPixels( 2960685, 0X2C2C2C));
			pixels8Bits.add(new BitPixels( 3026478, 0X2D2D2D));
			pixels8Bits.add(new BitPixels( 3092271, 0X2E2E2E));
			pixels8Bits.add(new BitPixels( 3158064, 0X2F2F2F));
			pixels8Bits.add(new BitPixels( 3223857, 0X303030));
			pixels8Bits.add(new BitPixels( 3289650, 0X313131));
			pixels8Bits.add(new BitPixels( 3355443, 0X323232));
			pixels8Bits.add(new BitPixels( 3421236, 0X333333));
			pixels8Bits.add(new BitPixels( 3487029, 0X343434));
			pixels8Bits.add(new BitPixels( 3552822, 0X353535));
			pixels8Bits.add(new BitPixels( 3618615, 0X363636));
			pixels8Bits.add(new BitPixels( 3684408, 0X373737));
			pixels8Bits.add(new BitPixels( 3750201, 0X383838));
			pixels8Bits.add(new BitPixels( 3815994, 0X393939));
			pixels8Bits.add(new BitPixels( 3881787, 0X3A3A3A));
			pixels8Bits.add(new BitPixels( 3947580, 0X3B3B3B));
			pixels8Bits.add(new BitPixels( 4013373, 0X3C3C3C));
			pixels8Bits.add(new BitPixels( 4079166, 0X3D3D3D));
			pixels8Bits.add(new BitPixels( 4144959, 0X3E3E3E));
			pixels8Bits.add(new BitPixels( 4210752, 0X3F3F3F));
			pixels8Bits.add(new BitPixels( 4276545, 0X404040));
			pixels8Bits.add(new BitPixels( 4342338, 0X414141));
			pixels8Bits.add(new BitPixels( 4408131, 0X424242));
			pixels8Bits.add(new BitPixels( 4473924, 0X434343));
			pixels8Bits.add(new BitPixels( 4539717, 0X444444));
			pixels8Bits.add(new BitPixels( 4605510, 0X454545));
			pixels8Bits.add(new BitPixels( 4671303, 0X464646));
			pixels8Bits.add(new BitPixels( 4737096, 0X474747));
			pixels8Bits.add(new BitPixels( 4802889, 0X484848));
			pixels8Bits.add(new BitPixels( 4868682, 0X494949));
			pixels8Bits.add(new BitPixels( 4934475, 0X4A4A4A));
			pixels8Bits.add(new BitPixels( 5000268, 0X4B4B4B));
			pixels8Bits.add(new BitPixels( 5066061, 0X4C4C4C));
			pixels8Bits.add(new BitPixels( 5131854, 0X4D4D4D));
			pixels8Bits.add(new BitPixels( 5197647, 0X4E4E4E));
			pixels8Bits.add(new BitPixels( 5263440, 0X4F4F4F));
			pixels8Bits.add(new BitPixels( 5329233, 0X505050));
			pixels8Bits.add(new BitPixels( 5395026, 0X515151));
			pixels8Bits.add(new BitPixels( 5460819, 0X525252));
			pixels8Bits.add(new BitPixels( 5526612, 0X535353));
			pixels8Bits.add(new BitPixels( 5592405, 0X545454));
			pixels8Bits.add(new BitPixels( 5658198, 0X555555));
			pixels8Bits.add(new BitPixels( 5723991, 0X565656));
			pixels8Bits.add(new BitPixels( 5789784, 0X575757));
			pixels8Bits.add(new BitPixels( 5855577, 0X585858));
			pixels8Bits.add(new BitPixels( 5921370, 0X595959));
			pixels8Bits.add(new BitPixels( 5987163, 0X5A5A5A));
			pixels8Bits.add(new BitPixels( 6052956, 0X5B5B5B));
			pixels8Bits.add(new BitPixels( 6118749, 0X5C5C5C));
			pixels8Bits.add(new BitPixels( 6184542, 0X5D5D5D));
			pixels8Bits.add(new BitPixels( 6250335, 0X5E5E5E));
			pixels8Bits.add(new BitPixels( 6316128, 0X5F5F5F));
			pixels8Bits.add(new BitPixels( 6381921, 0X606060));
			pixels8Bits.add(new BitPixels( 6447714, 0X616161));
			pixels8Bits.add(new BitPixels( 6513507, 0X626262));
			pixels8Bits.add(new BitPixels( 6579300, 0X636363));
			pixels8Bits.add(new BitPixels( 6645093, 0X646464));
			pixels8Bits.add(new BitPixels( 6710886, 0X656565));
			pixels8Bits.add(new BitPixels( 6776679, 0X666666));
			pixels8Bits.add(new BitPixels( 6842472, 0X676767));
			pixels8Bits.add(new BitPixels( 6908265, 0X686868));
			pixels8Bits.add(new BitPixels( 6974058, 0X696969));
			pixels8Bits.add(new BitPixels( 7039851, 0X6A6A6A));
			pixels8Bits.add(new BitPixels( 7105644, 0X6B6B6B));
			pixels8Bits.add(new BitPixels( 7171437, 0X6C6C6C));
			pixels8Bits.add(new BitPixels( 7237230, 0X6D6D6D));
			pixels8Bits.add(new BitPixels( 7303023, 0X6E6E6E));
			pixels8Bits.add(new BitPixels( 7368816, 0X6F6F6F));
			pixels8Bits.add(new BitPixels( 7434609, 0X707070));
			pixels8Bits.add(new BitPixels( 7500402, 0X717171));
			pixels8Bits.add(new BitPixels( 7566195, 0X727272));
			pixels8Bits.add(new BitPixels( 7631988, 0X737373));
			pixels8Bits.add(new BitPixels( 7697781, 0X747474));
			pixels8Bits.add(new BitPixels( 7763574, 0X757575));
			pixels8Bits.add(new BitPixels( 7829367, 0X767676));
			pixels8Bits.add(new BitPixels( 7895160, 0X777777));
			pixels8Bits.add(new BitPixels( 7960953, 0X787878));
			pixels8Bits.add(new BitPixels( 8026746, 0X797979));
			pixels8Bits.add(new BitPixels( 8092539, 0X7A7A7A));
			pixels8Bits.add(new BitPixels( 8158332, 0X7B7B7B));
			pixels8Bits.add(new BitPixels( 8224125, 0X7C7C7C));
			pixels8Bits.add(new BitPixels( 8289918, 0X7D7D7D));
			pixels8Bits.add(new BitPixels( 8355711, 0X7E7E7E));
			pixels8Bits.add(new BitPixels( 8421504, 0X7F7F7F));
			pixels8Bits.add(new BitPixels( 8487297, 0X808080));
			pixels8Bits.add(new BitPixels( 8553090, 0X818181));
			pixels8Bits.add(new BitPixels( 8618883, 0X828282));
			pixels8Bits.add(new BitPixels( 8684676, 0X838383));
			pixels8Bits.add(new BitPixels( 8750469, 0X848484));
			pixels8Bits.add(new BitPixels( 8816262, 0X858585));
			pixels8Bits.add(new BitPixels( 8882055, 0X868686));
			pixels8Bits.add(new BitPixels( 8947848, 0X878787));
			pixels8Bits.add(new BitPixels( 9013641, 0X888888));
			pixels8Bits.add(new BitPixels( 9079434, 0X898989));
			pixels8Bits.add(new BitPixels( 9145227, 0X8A8A8A));
			pixels8Bits.add(new BitPixels( 9211020, 0X8B8B8B));
			pixels8Bits.add(new BitPixels( 9276813, 0X8C8C8C));
			pixels8Bits.add(new BitPixels( 9342606, 0X8D8D8D));
			pixels8Bits.add(new BitPixels( 9408399, 0X8E8E8E));
			pixels8Bits.add(new BitPixels( 9474192, 0X8F8F8F));
			pixels8Bits.add(new BitPixels( 9539985, 0X909090));
			pixels8Bits.add(new BitPixels( 9605778, 0X919191));
			pixels8Bits.add(new BitPixels( 9671571, 0X929292));
			pixels8Bits.add(new BitPixels( 9737364, 0X939393));
			pixels8Bits.add(new BitPixels( 9803157, 0X949494));
			pixels8Bits.add(new BitPixels( 9868950, 0X959595));
			pixels8Bits.add(new BitPixels( 9934743, 0X969696));
			pixels8Bits.add(new BitPixels( 10000536, 0X979797));
			pixels8Bits.add(new BitPixels( 10066329, 0X989898));
			pixels8Bits.add(new BitPixels( 10132122, 0X999999));
			pixels8Bits.add(new BitPixels( 10197915, 0X9A9A9A));
			pixels8Bits.add(new BitPixels( 10263708, 0X9B9B9B));
			pixels8Bits.add(new BitPixels( 10329501, 0X9C9C9C));
			pixels8Bits.add(new BitPixels( 10395294, 0X9D9D9D));
			pixels8Bits.add(new BitPixels( 10461087, 0X9E9E9E));
			pixels8Bits.add(new BitPixels( 10526880, 0X9F9F9F));
			pixels8Bits.add(new BitPixels( 10592673, 0XA0A0A0));
			pixels8Bits.add(new BitPixels( 10658466, 0XA1A1A1));
			pixels8Bits.add(new BitPixels( 10724259, 0XA2A2A2));
			pixels8Bits.add(new BitPixels( 10790052, 0XA3A3A3));
			pixels8Bits.add(new BitPixels( 10855845, 0XA4A4A4));
			pixels8Bits.add(new BitPixels( 10921638, 0XA5A5A5));
			pixels8Bits.add(new BitPixels( 10987431, 0XA6A6A6));
			pixels8Bits.add(new BitPixels( 11053224, 0XA7A7A7));
			pixels8Bits.add(new BitPixels( 11119017, 0XA8A8A8));
			pixels8Bits.add(new BitPixels( 11184810, 0XA9A9A9));
			pixels8Bits.add(new BitPixels( 11250603, 0XAAAAAA));
			pixels8Bits.add(new BitPixels( 11316396, 0XABABAB));
			pixels8Bits.add(new BitPixels( 11382189, 0XACACAC));
			pixels8Bits.add(new BitPixels( 11447982, 0XADADAD));
			pixels8Bits.add(new BitPixels( 11513775, 0XAEAEAE));
			pixels8Bits.add(new BitPixels( 11579568, 0XAFAFAF));
			pixels8Bits.add(new BitPixels( 11645361, 0XB0B0B0));
			pixels8Bits.add(new BitPixels( 11711154, 0XB1B1B1));
			pixels8Bits.add(new BitPixels( 11776947, 0XB2B2B2));
			pixels8Bits.add(new BitPixels( 11842740, 0XB3B3B3));
			pixels8Bits.add(new BitPixels( 11908533, 0XB4B4B4));
			pixels8Bits.add(new BitPixels( 11974326, 0XB5B5B5));
			pixels8Bits.add(new BitPixels( 12040119, 0XB6B6B6));
			pixels8Bits.add(new BitPixels( 12105912, 0XB7B7B7));
			pixels8Bits.add(new BitPixels( 12171705, 0XB8B8B8));
			pixels8Bits.add(new BitPixels( 12237498, 0XB9B9B9));
			pixels8Bits.add(new BitPixels( 12303291, 0XBABABA));
			pixels8Bits.add(new BitPixels( 12369084, 0XBBBBBB));
			pixels8Bits.add(new BitPixels( 12434877, 0XBCBCBC));
			pixels8Bits.add(new BitPixels( 12500670, 0XBDBDBD));
			pixels8Bits.add(new BitPixels( 12566463, 0XBEBEBE));
			pixels8Bits.add(new BitPixels( 12632256, 0XBFBFBF));
			pixels8Bits.add(new BitPixels( 12698049, 0XC0C0C0));
			pixels8Bits.add(new BitPixels( 12763842, 0XC1C1C1));
			pixels8Bits.add(new BitPixels( 12829635, 0XC2C2C2));
			pixels8Bits.add(new BitPixels( 12895428, 0XC3C3C3));
			pixels8Bits.add(new BitPixels( 12961221, 0XC4C4C4));
			pixels8Bits.add(new BitPixels( 13027014, 0XC5C5C5));
			pixels8Bits.add(new BitPixels( 13092807, 0XC6C6C6));
			pixels8Bits.add(new BitPixels( 13158600, 0XC7C7C7));
			pixels8Bits.add(new BitPixels( 13224393, 0XC8C8C8));
			pixels8Bits.add(new BitPixels( 13290186, 0XC9C9C9));
			pixels8Bits.add(new BitPixels( 13355979, 0XCACACA));
			pixels8Bits.add(new BitPixels( 13421772, 0XCBCBCB));
			pixels8Bits.add(new BitPixels( 13487565, 0XCCCCCC));
			pixels8Bits.add(new BitPixels( 13553358, 0XCDCDCD));
			pixels8Bits.add(new BitPixels( 13619151, 0XCECECE));
			pixels8Bits.add(new BitPixels( 13684944, 0XCFCFCF));
			pixels8Bits.add(new BitPixels( 13750737, 0XD0D0D0));
			pixels8Bits.add(new BitPixels( 13816530, 0XD1D1D1));
			pixels8Bits.add(new BitPixels( 13882323, 0XD2D2D2));
			pixels8Bits.add(new BitPixels( 13948116, 0XD3D3D3));
			pixels8Bits.add(new BitPixels( 14013909, 0XD4D4D4));
			pixels8Bits.add(new BitPixels( 14079702, 0XD5D5D5));
			pixels8Bits.add(new BitPixels( 14145495, 0XD6D6D6));
			pixels8Bits.add(new BitPixels( 14211288, 0XD7D7D7));
			pixels8Bits.add(new BitPixels( 14277081, 0XD8D8D8));
			pixels8Bits.add(new BitPixels( 14342874, 0XD9D9D9));
			pixels8Bits.add(new BitPixels( 14408667, 0XDADADA));
			pixels8Bits.add(new BitPixels( 14474460, 0XDBDBDB));
			pixels8Bits.add(new BitPixels( 14540253, 0XDCDCDC));
			pixels8Bits.add(new BitPixels( 14606046, 0XDDDDDD));
			pixels8Bits.add(new BitPixels( 14671839, 0XDEDEDE));
			pixels8Bits.add(new BitPixels( 14737632, 0XDFDFDF));
			pixels8Bits.add(new BitPixels( 14803425, 0XE0E0E0));
			pixels8Bits.add(new BitPixels( 14869218, 0XE1E1E1));
			pixels8Bits.add(new BitPixels( 14935011, 0XE2E2E2));
			pixels8Bits.add(new BitPixels( 15000804, 0XE3E3E3));
			pixels8Bits.add(new BitPixels( 15066597, 0XE4E4E4));
			pixels8Bits.add(new BitPixels( 15132390, 0XE5E5E5));
			pixels8Bits.add(new BitPixels( 15198183, 0XE6E6E6));
			pixels8Bits.add(new BitPixels( 15263976, 0XE7E7E7));
			pixels8Bits.add(new BitPixels( 15329769, 0XE8E8E8));
			pixels8Bits.add(new BitPixels( 15395562, 0XE9E9E9));
			pixels8Bits.add(new BitPixels( 15461355, 0XEAEAEA));
			pixels8Bits.add(new BitPixels( 15527148, 0XEBEBEB));
			pixels8Bits.add(new BitPixels( 15592941, 0XECECEC));
			pixels8Bits.add(new BitPixels( 15658734, 0XEDEDED));
			pixels8Bits.add(new BitPixels( 15724527, 0XEEEEEE));
			pixels8Bits.add(new BitPixels( 15790320, 0XEFEFEF));
			pixels8Bits.add(new BitPixels( 15856113, 0XF0F0F0));
			pixels8Bits.add(new BitPixels( 15921906, 0XF1F1F1));
			pixels8Bits.add(new BitPixels( 15987699, 0XF2F2F2));
			pixels8Bits.add(new BitPixels( 16053492, 0XF3F3F3));
			pixels8Bits.add(new BitPixels( 16119285, 0XF4F4F4));
			pixels8Bits.add(new BitPixels( 16185078, 0XF5F5F5));
			pixels8Bits.add(new BitPixels( 16250871, 0XF6F6F6));
			pixels8Bits.add(new BitPixels( 16316664, 0XF7F7F7));
			pixels8Bits.add(new BitPixels( 16382457, 0XF8F8F8));
			pixels8Bits.add(new BitPixels( 16448250, 0XF9F9F9));
			pixels8Bits.add(new BitPixels( 16514043, 0XFAFAFA));
			pixels8Bits.add(new BitPixels( 16554043, 0XFBFBFB));
			pixels8Bits.add(new BitPixels( 16604043, 0XFFFFFF));
			pixels8Bits.add(new BitPixels( 16654043, 0XFFFFFF));
			pixels8Bits.add(new BitPixels( 16700000, 0XFFFFFF));
			pixels8Bits.add(new BitPixels( 16777215, 0XFFFFFF));
			Collections.sort(pixels8Bits, compareBits );
		}
		/**
		 * Pairs an upper bound (highPix) with the colour (corrPix) that getBitPixel returns for
		 * values up to that bound. getBitPixel also builds one with corrPix 0 purely as a search
		 * key, since the comparator reads only highPix.
		 */
		private static class BitPixels {
			Integer highPix, corrPix;
			public BitPixels(int h, int c) {
				highPix = new Integer(h);
				corrPix = new Integer(c);
			}
		}
		
		// Returns the colour of the first entry whose upper bound is >= pixel, or of the last entry.
		private static int getBitPixel( List<BitPixels> pixels, int pixel) {
			int correspondantPixel = 0;
			// On a miss, binarySearch returns -(insertion point) - 1, so -pos-1 is the index of
			// the first entry with a larger bound. With the 4-bit table and pixel 2000000, the
			// value falls between 1118481 and 2236962, so pos is -2 and index 1 gives 0x111111.
			int pos = Collections.binarySearch(pixels,new BitPixels(pixel, 0), compareBits);
			if(pos >= 0) {
				correspondantPixel = pixels.get(pos).corrPix;
			}
			else {
				// When the value is above every bound, the insertion point equals the size, which
				// is not a valid index, so the last entry is used. For example, 17000000 in the
				// 4-bit table yields 0xFFFFFF. Values below the first bound, negatives included,
				// get index 0.
				int i = -pos-1 == pixels.size() ? -pos-2 : -pos-1;
				correspondantPixel = pixels.get(i).corrPix;
			}
			return correspondantPixel;
		}
		
		/**
		 * Builds a new indexed image whose palette is the colour column of the table chosen by
		 * bits, in table order. Each pixel becomes its table's colour for the shifted value. For
		 * bits 1 and 2 the output is still 4 bits deep with 16 slots and only the colours differ;
		 * bits 4 and 8 give 16 and 256 slots. Any other bits value returns the input object
		 * itself. luminosity shifts every colour integer before the lookup.
		 */
		public static ImageData getXBitPaletteImageData(ImageData imageData, int bits, int luminosity) {
			RGB [] colours;
			List<BitPixels> pixelsActif;
			switch(bits) {
			case 1:
				// Reassigned because bits is later passed as the depth of the new ImageData, and
				// 16 palette slots need 4 bits.
				bits = 4;
				int nombreDeCol = 16; 
				colours = new RGB [nombreDeCol];
				pixelsActif = pixels1Bits;
				break;
			case 2:
				bits = 4;
				nombreDeCol = 16; 
				colours = new RGB [nombreDeCol];
				pixelsActif = pixels2Bits;
				break;
			case 4:
				nombreDeCol = 16; 
				colours = new RGB [nombreDeCol];
				pixelsActif = pixels4Bits;
				break;
			case 8:
				nombreDeCol = 256; 
				colours = new RGB [nombreDeCol];
				pixelsActif = pixels8Bits;
				break;
			default:
				return imageData;
			}
			// Palette index k receives the colour of the k-th sorted entry. Each table's size
			// equals the array size chosen above, so every slot is filled.
			int indexColor = 0;
			for(BitPixels p : pixelsActif) {
				colours[indexColor] = LibPlugin.transfertIntegerToRGB(p.corrPix);
				indexColor++;
			}
	    PaletteData newPaletteData = new PaletteData(colours);

	    // Width and height come from the source; the depth is bits after any adjustment in the
	    // switch.
	    ImageData newImageData = new ImageData(imageData.width, imageData.height, bits, newPaletteData);
			int newPixel = 0;
			PaletteData palette = imageData.palette;
	    // Each pixel is mapped on its own, so the column-by-column order does not change the
	    // result.
	    for (int i = 0; i < imageData.width; i++) {
	      for (int j = 0; j < imageData.height; j++) {
	      	int pixel = imageData.getPixel(i, j);

	      	// The source palette turns the raw pixel value into RGB, so the source may use either
	      	// a direct or an indexed palette.
	      	RGB rgb = palette.getRGB(pixel);

	      	// Subtracting (luminosity - 7500000) moves the value along the table: 7500000 leaves
	      	// it unchanged, and a larger luminosity lowers it. With the 4-bit table and luminosity
	      	// 8500000, a colour integer of 3000000 becomes 2000000 and maps to 0x111111 instead of
	      	// 0x222222.
	      	pixel = LibPlugin.transfertColorToInteger(rgb) - (luminosity - 7500000) ;

	      	// Takes the corrPix of the matched entry and stores the palette index holding it.
	      	newPixel = newPaletteData.getPixel(LibPlugin.transfertIntegerToRGB(getBitPixel(pixelsActif, pixel)));
	      	// Where a colour repeats in the palette, as white does in the 1-, 2- and 8-bit tables,
	      	// several table entries end up stored under one index.
	      	newImageData.setPixel(i, j, newPixel);
	      }
	    }
		// Only the width, the height and the mapped pixels come from the source; everything else
		// is what the four-argument ImageData constructor sets.
		return newImageData;
		
	}
	
}
