/*
 * Plain bean carrying one string property, image_name, through a getter and setter; nothing checks
 * or changes the value.
 */
package ca.ralvivio.dossier.hibernate.xml.template;

/**
 * Picture of a template exported to XML: the name of its image, whose .jpg sits beside the
 * exported template.
 */
public class Picture {

	private String image_name;

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}
}
