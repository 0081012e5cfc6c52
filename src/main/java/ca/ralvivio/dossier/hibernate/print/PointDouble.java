/*
 * Holds one annotation item: a type code, colours, and either an origin with a width/height extent
 * or, for free-hand lines (type 5), a list of points. getFormatedString turns the item into the
 * hex layout that Drawer parses back. It writes extents as end points, so reading the record turns
 * them back into extents.
 */
package ca.ralvivio.dossier.hibernate.print;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class PointDouble
{
    /**
     * Origin of the shape; x2 and y2 are the extent from it, not a second corner, and may be
     * negative.
     */
    public int x;
    public int y;
    public int x2;
    public int y2;
    public int typeItem;
    /**
     * Filled only for type 5 free-hand lines; the other types use x, y, x2 and y2.
     */
    public List<Point> lstPoint = new ArrayList<Point>();
    public Color currentColor;
    public Color defaultColor;
    public Color invertedColor;

    /**
     * Current and default start as the same instance. The inverse is the 255 complement of each
     * channel, except for mid-grey 128,128,128: its complement 127,127,127 would look almost the
     * same, so white is used instead.
     */
    public void setColor(Color color)
    {
        this.currentColor = color;
        defaultColor = color;
        if ((color.getRed() == 128) & (color.getGreen() == 128) & (color.getBlue() == 128))
        {
            invertedColor = new Color(Display.getDefault(), 255, 255, 255);
        }
        else
        {
            invertedColor = new Color(Display.getDefault(), 255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
        }
    }

    public void addlstPoint(int x, int y)
    {
        lstPoint.add(new Point(x, y));
    }

    /**
     * One point of a free-hand line.
     */
    public static class PointTime
    {
        public final Point p;

        public PointTime(Point p)
        {
            this.p = p;
        }
    }

    /**
     * Wraps each point in a new PointTime, in the same order; the Point objects themselves are
     * shared, not copied.
     */
    public List<PointTime> getLstPoint()
    {
        List<PointTime> lst = new ArrayList<PointTime>(lstPoint.size());
        for (Point point : lstPoint)
        {
            lst.add(new PointTime(point));
        }
        return lst;
    }

    /**
     * For type 5 the record is the digit, 6 hex digits per point, '#', RRGGBB and '~'. Other types
     * get the digit, then x, y, x+x2 and y+y2 in 3 hex digits each, RRGGBB, six X characters and
     * '~', 26 characters in all. The record and its length are also printed to standard output.
     */
    public String getFormatedString()
    {
        StringBuffer strBuffer = new StringBuffer(); // r ,g,b color
        if (typeItem == 5)
        {
            strBuffer = strBuffer.append(typeItem);
            for (int i = 0; i < lstPoint.size(); i++)
            {
                strBuffer.append(getHexaString(lstPoint.get(i).x, 3));
                strBuffer.append(getHexaString(lstPoint.get(i).y, 3));
            }
            strBuffer = strBuffer.append("#");
            strBuffer = strBuffer.append(getHexaString(currentColor.getRed(), 2));
            strBuffer = strBuffer.append(getHexaString(currentColor.getGreen(), 2));
            strBuffer = strBuffer.append(getHexaString(currentColor.getBlue(), 2));
            strBuffer = strBuffer.append("~");
        }
        else
        {
            strBuffer = strBuffer.append(typeItem);
            strBuffer = strBuffer.append(getHexaString(x, 3));
            strBuffer = strBuffer.append(getHexaString(y, 3));
            strBuffer = strBuffer.append(getHexaString(x2 + x, 3));
            strBuffer = strBuffer.append(getHexaString(y2 + y, 3));
            strBuffer = strBuffer.append(getHexaString(currentColor.getRed(), 2));
            strBuffer = strBuffer.append(getHexaString(currentColor.getGreen(), 2));
            strBuffer = strBuffer.append(getHexaString(currentColor.getBlue(), 2));
            strBuffer = strBuffer.append("XXXXXX");
            strBuffer = strBuffer.append("~");
        }
        System.out.println(strBuffer.toString());
        System.out.println(strBuffer.length());
        return strBuffer.toString();
    }

    /**
     * Pads with zeros and keeps the last length hex digits, so 255 with length 3 gives "0ff".
     * Values that need more digits lose their high digits: 4096 with length 3 gives "000".
     */
    protected String getHexaString(int val, int length)
    {
        String strColorTemp = "0000" + Integer.toHexString(val);
        return strColorTemp.substring(strColorTemp.length() - length);
    }
}
