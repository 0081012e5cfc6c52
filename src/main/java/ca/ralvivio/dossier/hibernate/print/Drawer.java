/*
 * Rebuilds an annotated picture from a saved text record and writes it to a JPEG for printing.
 * paintOnImageForPrint first calls setDataFromSaveForPrint, which loads or creates the base image
 * and fills the list of PointDouble items. It then rescales the image, applies alpha to it and
 * copies it onto a fresh image with its own GC. Each item is then sent by its type code to one of
 * the draw methods, which share that GC, the item colour and the border offsets. The result is
 * saved under the noteImage folder and returned as a file path or an HTML table row.
 */
package ca.ralvivio.dossier.hibernate.print;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterImage;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class Drawer
{
    /**
     * Base picture; it is replaced during paintOnImageForPrint and disposed before that method
     * returns.
     */
    private Image image;
    private GC gcImage;
    /**
     * Items in record order; later items are drawn over earlier ones.
     */
    private List<PointDouble> arPtdouble = new ArrayList<PointDouble>();
    /**
     * Offsets added to every drawn coordinate; they stay zero unless set through the setters
     * before painting.
     */
    private int borderSizeX = 0;
    private int borderSizeY = 0;
    /**
     * Target size in pixels read from the record; when both are zero the image keeps its own size.
     */
    private int scaledX;
    private int scaledY;
    /**
     * Alpha from two hex digits (0 to 255), applied to the whole base image data.
     */
    private int alpha;

    /**
     * Parses the record. It starts with eight hex digits of an EncounterImage id, or eight X
     * characters for a blank 400x400 canvas. After one separator come eight hex digits each of
     * scaled width and height, two of alpha, and from offset 30 the items in the layout that
     * PointDouble.getFormatedString writes. A null record, or one shorter than 8 characters,
     * returns without touching any field.
     */
    private void setDataFromSaveForPrint(String strload)
    {//si string sans info ensuite c est une image vierge , sinon il y a une image.
        if ((strload == null) || (strload.length() < 8)) return;
        if (strload.substring(0, 8).equals("XXXXXXXX"))
        {
            image = new Image(Display.getDefault(), 400, 400);
        }
        else
        {
            // The id is read as hex, so "0000001A" loads record 26; the stored bytes are then
            // decoded as an image stream by SWT.
            EncounterImage encounterImage = BaseEncounterImageDAO.getInstance().load(new Integer(Integer.parseInt(strload.substring(0, 8), 16)));
            image = new Image(Display.getDefault(), new ByteArrayInputStream(encounterImage.getImage()));
        }
        // A new list, so a second call does not keep the items of an earlier record.
        arPtdouble = new ArrayList<PointDouble>();

        // Each value skips one separator character after the previous field: the width sits at 9
        // to 16, the height at 18 to 25 and alpha at 27 to 28.
        scaledX = Integer.parseInt(strload.substring(9, 17), 16);
        scaledY = Integer.parseInt(strload.substring(18, 26), 16);
        alpha = Integer.parseInt(strload.substring(27, 29), 16);

        int R = 0;
        int G = 0;
        int B = 0;
        PointDouble ptDouble;
        // Each pass consumes one item and moves i past its closing '~'; the single-digit type code
        // at i chooses the layout.
        for (int i = 30; i < strload.length(); )
        {
            ptDouble = new PointDouble();
            ptDouble.typeItem = Integer.parseInt(strload.substring(i, i + 1));

            if (ptDouble.typeItem == 5)
            {
                i++;
                // Reads pairs of a 3-hex-digit x and a 3-hex-digit y until reaching the '#' that
                // comes before the colour.
                while ((strload.charAt(i) != '#') && !(strload.charAt(i + 3) == '#'))
                {
                    ptDouble.addlstPoint(Integer.parseInt(strload.substring(i, i + 3), 16), Integer.parseInt(strload.substring(i + 3, i + 6), 16));
                    i += 6;
                }
                // Skips the '#' and reads RR GG BB; the step of 7 covers those six digits plus the
                // trailing '~'.
                i++;
                R = Integer.parseInt(strload.substring(i, i + 2), 16);
                G = Integer.parseInt(strload.substring(i + 2, i + 4), 16);
                B = Integer.parseInt(strload.substring(i + 4, i + 6), 16);
                i += 7;
            }
            else
            {
                // Fixed 26-character item: type digit; x, y, end x and end y in 3 hex digits each;
                // RGB in 2 each; six filler characters; then '~'. End points become extents, so
                // "1064032096064..." gives x=100, y=50, x2=150-100=50 and y2=100-50=50.
                ptDouble.x = Integer.parseInt(strload.substring(i + 1, i + 4), 16);
                ptDouble.y = Integer.parseInt(strload.substring(i + 4, i + 7), 16);
                ptDouble.x2 = (Integer.parseInt(strload.substring(i + 7, i + 10), 16) - ptDouble.x);
                ptDouble.y2 = (Integer.parseInt(strload.substring(i + 10, i + 13), 16) - ptDouble.y);

                R = Integer.parseInt(strload.substring(i + 13, i + 15), 16);
                G = Integer.parseInt(strload.substring(i + 15, i + 17), 16);
                B = Integer.parseInt(strload.substring(i + 17, i + 19), 16);

                i += 26;
            }
            // A new Color is allocated for each item from the RGB just read.
            ptDouble.setColor(new Color(Display.getDefault(), R, G, B));
            arPtdouble.add(ptDouble);
        }
    }

    /**
     * strValue must be a record in the layout parsed above. The anchor id starts the output file
     * name, and isHtmlFormat chooses an HTML table row with an image tag instead of the bare path.
     */
    public String paintOnImageForPrint(String strValue, EncounterAnchor encounterAnchor, boolean isHtmlFormat)
    {
        String strReturn = "";
        setDataFromSaveForPrint(strValue);

        ImageData imageData = null;
        // Both zero keeps the original size; otherwise the pixels are scaled to exactly scaledX by
        // scaledY, without keeping the aspect ratio.
        if ((scaledX == 0) && (scaledY == 0))
        {
            Image imageCopy = new Image(Display.getDefault(), image.getImageData());
            imageData = imageCopy.getImageData();
            imageCopy.dispose();
        }
        else
        {
            Image imageCopy = new Image(Display.getDefault(), image.getImageData().scaledTo(scaledX, scaledY));
            imageData = imageCopy.getImageData();
            imageCopy.dispose();
        }
        // Alpha is set on the copied pixel data and a new Image is built from it; the original
        // base image is disposed because only the data copy is used from here on.
        imageData.alpha = alpha;
        image.dispose();
        Image imageTemp = new Image(Display.getDefault(), imageData);

        Color grey = new Color(Display.getDefault(), new RGB(245, 245, 245));
        // A fresh image of the same bounds receives the GC and the prepared picture; the items are
        // then painted over it.
        image = new Image(Display.getDefault(), imageTemp.getBounds());
        gcImage = new GC(image);
        gcImage.setBackground(grey);
        gcImage.drawRectangle(0, 0, imageTemp.getBounds().width, imageTemp.getBounds().height);
        gcImage.drawImage(imageTemp, 0, 0);
        grey.dispose();
        imageTemp.dispose();

        // Type codes 0 to 7 map to the draw methods; any other code is skipped without drawing.
        for (int i = 0; i < arPtdouble.size(); i++)
        {
            switch (arPtdouble.get(i).typeItem)
            {
                case 0:
                    drawOval(arPtdouble.get(i));
                    break;
                case 1:
                    drawEmptyOval(arPtdouble.get(i));
                    break;
                case 2:
                    drawX(arPtdouble.get(i));
                    break;
                case 3:
                    drawTarget(arPtdouble.get(i));
                    break;
                case 4:
                    drawSquare(arPtdouble.get(i));
                    break;
                case 5:
                    drawPenLine(arPtdouble.get(i));
                    break;
                case 6:
                    drawArrow(arPtdouble.get(i));
                    break;
                case 7:
                    drawNormal(arPtdouble.get(i));
                    break;
            }
        }

        // Files already in the folder are only marked for deletion when the JVM exits, so images
        // from earlier calls stay readable; a missing folder is created.
        String url = LibPlugin.MEDOFFICE_HOME + "/noteImage/";

        File file = new File(url);
        if (file.exists())
        {
            String[] strImg = file.list();
            if (strImg != null && strImg.length != 0)
            {
                for (String element : strImg)
                {
                    File filenotnull = new File(url + element);
                    filenotnull.deleteOnExit();
                }
            }
        }
        else
        {
            file.mkdirs();
        }

        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[]
        { image.getImageData() };

        // The current time in milliseconds, placed after the anchor id, gives each print of the
        // same anchor its own file name.
        long timeInmillis = Calendar.getInstance().getTimeInMillis();

        imageLoader.save(url + encounterAnchor.getId() + timeInmillis + "imgforprint.jpg", SWT.IMAGE_JPEG);
        // Both the image and the GC are disposed here, so gcImage is unusable after this call
        // until a new GC is set.
        image.dispose();
        gcImage.dispose();
        if (isHtmlFormat)
        {
            strReturn = "<tr valign='top'><td colspan='" + Integer.toString(20) + "'><img src='" + url + encounterAnchor.getId() + timeInmillis + "imgforprint.jpg" + "' >" + "</td>" + "</tr>";
        }
        else
        {
            strReturn = url + encounterAnchor.getId() + timeInmillis + "imgforprint.jpg";
        }
        return strReturn;
    }

    /**
     * Sets both colours, so fills (background) and outlines (foreground) use the item's current
     * colour.
     */
    public void setGcStyle(PointDouble ptValue)
    {
        gcImage.setForeground(ptValue.currentColor);
        gcImage.setBackground(ptValue.currentColor);
    }

    /**
     * Filled ellipse inside the box at (x, y) with width x2 and height y2, shifted by the border
     * offsets.
     */
    public void drawOval(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.fillOval((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, ptValue.x2, ptValue.y2);
    }

    public void drawEmptyOval(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.setLineWidth(5);
        gcImage.drawOval((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, ptValue.x2, ptValue.y2);
    }

    /**
     * Draws the two diagonals of the item's box, top-left to bottom-right and then top-right to
     * bottom-left, with the far corner at (x+x2, y+y2).
     */
    public void drawX(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.setLineWidth(4);
        gcImage.drawLine((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, (ptValue.x2 + ptValue.x) + borderSizeX, ptValue.y2 + ptValue.y + borderSizeY);
        gcImage.drawLine((ptValue.x2 + ptValue.x) + borderSizeX, ptValue.y + borderSizeY, (ptValue.x) + borderSizeX, ptValue.y2 + ptValue.y + borderSizeY);
    }

    public void drawSquare(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.setLineWidth(4);
        gcImage.drawRectangle((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, ptValue.x2, ptValue.y2);
    }

    /**
     * The same cross as drawX, plus the ellipse outline of the box.
     */
    public void drawTarget(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.setLineWidth(4);
        gcImage.drawLine((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, (ptValue.x2 + ptValue.x) + borderSizeX, ptValue.y2 + ptValue.y + borderSizeY);
        gcImage.drawLine((ptValue.x2 + ptValue.x) + borderSizeX, ptValue.y + borderSizeY, (ptValue.x) + borderSizeX, ptValue.y2 + ptValue.y + borderSizeY);
        gcImage.drawOval((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, ptValue.x2, ptValue.y2);
    }

    /**
     * Draws two uprights, at a quarter and at x2/1.3 (about 77 percent) of the box width, each
     * running from one fifth to four fifths of the height. A diagonal joins them and the ellipse
     * outline encloses the whole. For x=0, y=0, x2=y2=100 the uprights sit at x=25 and x=76, from
     * y=20 to y=80.
     */
    public void drawNormal(PointDouble ptValue)
    {
        setGcStyle(ptValue);

        gcImage.setLineWidth(4);

        gcImage.drawLine((ptValue.x + (ptValue.x2 / 4) - 0) + borderSizeX, ptValue.y + (ptValue.y2 / 5) + borderSizeY, ((ptValue.x2 / 4) + ptValue.x) + borderSizeX - 0, ptValue.y2 + ptValue.y - (ptValue.y2 / 5) + borderSizeY);
        gcImage.drawLine((ptValue.x + (int) (ptValue.x2 / 1.3) - 0) + borderSizeX, ptValue.y + (ptValue.y2 / 5) + borderSizeY, ((int) (ptValue.x2 / 1.3) + ptValue.x) + borderSizeX - 0, ptValue.y2 + ptValue.y - (ptValue.y2 / 5) + borderSizeY);

        // When x2 and y2 share a sign, the diagonal runs from the top of the quarter upright to
        // the bottom of the other one; otherwise the ends swap, so a box dragged in a mirrored
        // direction gives the same shape.
        if (((ptValue.y2 >= 0) && (ptValue.x2 >= 0)) || ((ptValue.y2 <= 0) && (ptValue.x2 <= 0)))
        {
            gcImage.drawLine((ptValue.x + (ptValue.x2 / 4) - 0) + borderSizeX, ptValue.y + (ptValue.y2 / 5) + borderSizeY, ((int) (ptValue.x2 / 1.3) + ptValue.x) + borderSizeX - 0, ptValue.y2 + ptValue.y - (ptValue.y2 / 5) + borderSizeY);
        }
        else
        {
            gcImage.drawLine((ptValue.x + (int) (ptValue.x2 / 1.3) - 0) + borderSizeX, ptValue.y + (ptValue.y2 / 5) + borderSizeY, ((ptValue.x2 / 4) + ptValue.x) + borderSizeX - 0, ptValue.y2 + ptValue.y - (ptValue.y2 / 5) + borderSizeY);
        }

        gcImage.drawOval((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, ptValue.x2, ptValue.y2);
    }

    /**
     * Draws each recorded point and joins it to the previous one with a 2-pixel line; an empty
     * list draws nothing and a single point draws only a dot.
     */
    public void drawPenLine(PointDouble ptValue)
    {
        Point tempPointPrec = null;
        setGcStyle(ptValue);
        gcImage.setLineWidth(2);

        for (Point tempPoint : ptValue.lstPoint)
        {
            gcImage.drawPoint(tempPoint.x + borderSizeX, tempPoint.y + borderSizeY);
            if (tempPointPrec != null)
            {
                gcImage.drawLine(tempPoint.x + borderSizeX, tempPoint.y + borderSizeY, tempPointPrec.x + borderSizeX, tempPointPrec.y + borderSizeY);
            }
            tempPointPrec = tempPoint;
        }
    }

    /**
     * Turns the stored extent back into an end point and draws the shaft to it. Two wings then run
     * from the tip back to points either side of the shaft, 20 pixels before the tip.
     */
    public void drawArrow(PointDouble ptValue)
    {
        setGcStyle(ptValue);
        gcImage.setLineWidth(4);

        int trueX2 = ptValue.x2 + ptValue.x;
        int trueY2 = ptValue.y2 + ptValue.y;

        gcImage.drawLine((ptValue.x) + borderSizeX, ptValue.y + borderSizeY, trueX2 + borderSizeX, trueY2 + borderSizeY);

        int[] crosslinebase = getArrowHeadLine(ptValue.x, ptValue.y, trueX2, trueY2, 20);
        int[] pointExtremiter = getArrowHeadCrossLine(crosslinebase[0], crosslinebase[1], trueX2, trueY2, 0.7);

        gcImage.drawLine(trueX2 + borderSizeX, trueY2 + borderSizeY, pointExtremiter[2] + borderSizeX, pointExtremiter[3] + borderSizeY);
        gcImage.drawLine(trueX2 + borderSizeX, trueY2 + borderSizeY, pointExtremiter[0] + borderSizeX, pointExtremiter[1] + borderSizeY);

    }

    /**
     * Returns the point on the segment that lies distance pixels short of the destination. For
     * (0,0) to (100,0) with 20, the stretch factor is 1-20/100=0.8, giving (80,0).
     */
    private int[] getArrowHeadLine(int xsource, int ysource, int xdest, int ydest, int distance)
    {
        int[] arrowhead = new int[2];

        int headsize = distance;

        double stretchfactor = 0;

        stretchfactor = 1.0 - ((double) headsize / Math.sqrt((double) ((xdest - xsource) * (xdest - xsource) + (ydest - ysource) * (ydest - ysource))));

        arrowhead[0] = (int) (stretchfactor * (xdest - xsource)) + xsource;

        arrowhead[1] = (int) (stretchfactor * (ydest - ysource)) + ysource;

        return arrowhead;

    }

    /**
     * Takes the base point (x1, x2) and the tip (b1, b2), and moves factor of the way from the
     * base toward the tip. It rotates that offset 90 degrees about the base for one wing end and
     * mirrors that end through the base for the other. With base (80,0), tip (100,0) and 0.7 the
     * offset is (14,0), giving ends (80,14) and (80,-14).
     */
    private int[] getArrowHeadCrossLine(int x1, int x2, int b1, int b2, double factor)
    {
        int[] crossline = new int[4];

        int x_dest = (int) ((b1 - x1) * factor + x1);

        int y_dest = (int) ((b2 - x2) * factor + x2);

        crossline[0] = x1 + x2 - y_dest;

        crossline[1] = x2 + x_dest - x1;

        crossline[2] = crossline[0] + (x1 - crossline[0]) * 2;

        crossline[3] = crossline[1] + (x2 - crossline[1]) * 2;

        return crossline;

    }

    /**
     * A GC set here is replaced by paintOnImageForPrint, which creates its own.
     */
    public void setGcImage(GC gcImage)
    {
        this.gcImage = gcImage;
    }

    public GC getGcImage()
    {
        return gcImage;
    }

    public void setBorderSizeX(int borderSizeX)
    {
        this.borderSizeX = borderSizeX;
    }

    public void setBorderSizeY(int borderSizeY)
    {
        this.borderSizeY = borderSizeY;
    }

}
