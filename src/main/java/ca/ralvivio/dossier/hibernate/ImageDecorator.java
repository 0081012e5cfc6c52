/*
 * Holds four optional image names, one per corner, and implements the JFace lightweight decorator
 * interface with no-op behaviour: decorate changes nothing, listeners are ignored and
 * isLabelProperty always returns false. Equality and hashing are value-based over all four names,
 * so two instances with the same names are interchangeable as map or set keys. NULL_DECORATORS is
 * a shared all-null instance, and clone yields a copy whose setters do not affect the source.
 */
package ca.ralvivio.dossier.hibernate;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class ImageDecorator implements ILightweightLabelDecorator, Cloneable {

  /**
   * Shared instance with every corner null; it equals any other instance whose four names are all
   * null, such as one made by the no-argument constructor.
   */
  public final static ImageDecorator NULL_DECORATORS = new ImageDecorator(null, null, null, null);

  public String topRightImageName;
  public String topLeftImageName;
  public String bottomRightImageName;
  public String bottomLeftImageName;

  /**
   * Adds no overlay to the decoration; the corner names are not read here.
   */
  public void decorate(Object element, IDecoration decoration) {
  }

  public ImageDecorator() {
  }

  /**
   * Argument order is top-right, top-left, then bottom-left before bottom-right, which differs
   * from the field order; new ImageDecorator("a", "b", "c", "d") sets bottomLeftImageName to "c"
   * and bottomRightImageName to "d".
   */
  public ImageDecorator(String topRightImageName, String topLeftImageName, String bottomLeftImageName, String bottomRightImageName) {
    this.topRightImageName = topRightImageName;
    this.topLeftImageName = topLeftImageName;
    this.bottomLeftImageName = bottomLeftImageName;
    this.bottomRightImageName = bottomRightImageName;
  }


  /**
   * @return the topRightImageName
   */
  public String getTopRightImageName() {
    return topRightImageName;
  }

  /**
   * @param topRightImageName the topRightImageName to set
   */
  public void setTopRightImageName(String topRightImageName) {
    this.topRightImageName = topRightImageName;
  }

  /**
   * @return the topLeftImageName
   */
  public String getTopLeftImageName() {
    return topLeftImageName;
  }

  /**
   * @param topLeftImageName the topLeftImageName to set
   */
  public void setTopLeftImageName(String topLeftImageName) {
    this.topLeftImageName = topLeftImageName;
  }

  /**
   * @return the bottomRightImageName
   */
  public String getBottomRightImageName() {
    return bottomRightImageName;
  }

  /**
   * @param bottomRightImageName the bottomRightImageName to set
   */
  public void setBottomRightImageName(String bottomRightImageName) {
    this.bottomRightImageName = bottomRightImageName;
  }

  /**
   * @return the bottomLeftImageName
   */
  public String getBottomLeftImageName() {
    return bottomLeftImageName;
  }

  /**
   * @param bottomLeftImageName the bottomLeftImageName to set
   */
  public void setBottomLeftImageName(String bottomLeftImageName) {
    this.bottomLeftImageName = bottomLeftImageName;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields that equals compares, in the order bottomLeft, bottomRight,
    // topLeft, topRight, with null counting as 0, so equal instances always hash alike.
    final int prime = 31;
    int result = 1;
    result = prime * result
        + (bottomLeftImageName == null ? 0 : bottomLeftImageName.hashCode());
    result = prime
        * result
        + (bottomRightImageName == null ? 0 : bottomRightImageName.hashCode());
    result = prime * result
        + (topLeftImageName == null ? 0 : topLeftImageName.hashCode());
    result = prime * result
        + (topRightImageName == null ? 0 : topRightImageName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // An instanceof test rather than a class comparison, so a subclass instance with the same four
    // names compares equal to a plain ImageDecorator.
    if (!(obj instanceof ImageDecorator))
      return false;
    ImageDecorator other = (ImageDecorator) obj;
    // Each corner is compared null-safely: two nulls match, while a null against a non-null name
    // makes the objects unequal.
    if (bottomLeftImageName == null) {
      if (other.bottomLeftImageName != null)
        return false;
    } else if (!bottomLeftImageName.equals(other.bottomLeftImageName))
      return false;
    if (bottomRightImageName == null) {
      if (other.bottomRightImageName != null)
        return false;
    } else if (!bottomRightImageName.equals(other.bottomRightImageName))
      return false;
    if (topLeftImageName == null) {
      if (other.topLeftImageName != null)
        return false;
    } else if (!topLeftImageName.equals(other.topLeftImageName))
      return false;
    if (topRightImageName == null) {
      if (other.topRightImageName != null)
        return false;
    } else if (!topRightImageName.equals(other.topRightImageName))
      return false;
    return true;
  }

  @Override
  public String toString() {
    // Names are printed in constructor argument order, not field order.
    return String.format(
        "ImageDecorator [TopRight=%s, TopLeft=%s, BottonLeft=%s, BottomRight=%s]",
        topRightImageName, topLeftImageName, bottomLeftImageName,
        bottomRightImageName);
  }

  @Override
  public ImageDecorator clone() {
    try {
      // Object.clone copies the four String references; since strings are immutable, later setter
      // calls on the copy leave the source unchanged.
      return (ImageDecorator) super.clone();
    } catch (CloneNotSupportedException e) {
      // Should never happen
      throw new InternalError(e.getMessage());
    }
  }

  public void removeListener(ILabelProviderListener listener) {
  }

  public void addListener(ILabelProviderListener listener) {
  }

  public void dispose() {
  }

  /**
   * Always false, so no property change is reported as needing a label refresh.
   */
  public boolean isLabelProperty(Object element, String property) {
    return false;
  }

}
