package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.ofys.util.date.LocaleProvider;

/**
 * Base for code entries that carry a code, a classification, and short and long descriptions in
 * French and English.
 */
public abstract class BaseCode extends ca.ralvivio.dossier.hibernate.base.AbstractHibernateObject {

	private static final long serialVersionUID = 1516092156062819830L;

	/**
	 * Unlike the other base entities, this constructor calls no initialize hook.
	 */
	public BaseCode () {


	}



	private Integer id;
	private String code;
	private String descShortFr;
	private String descLongFr;
	private String searchDescLongFr;
	private String searchDescLongEn;
	private String descShortEn;
	private String descLongEn;
	private String classification;

	/**
	 * Return the unique identifier of this class
	 */
	@Override
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * @return the searchDescLongEn
   */
  public String getSearchDescLongEn() {
    return searchDescLongEn;
  }

  /**
   * @param searchDescLongEn the searchDescLongEn to set
   */
  public void setSearchDescLongEn(String searchDescLongEn) {
    this.searchDescLongEn = searchDescLongEn;
  }

  /**
   * @return the searchDescLongFr
   */
  public String getSearchDescLongFr() {
    return searchDescLongFr;
  }

  /**
   * @param searchDescLongFr the searchDescLongFr to set
   */
  public void setSearchDescLongFr(String searchDescLongFr) {
    this.searchDescLongFr = searchDescLongFr;
  }

  /**
   * @return the code desc long localised according to langue selected
   */
  public String getLocalizedLongDesc () {
	  // English returns the English text. French and every other language fall back to French, so
	  // the else-if branch returns the same value as the final line.
	  if (LocaleProvider.isEnglish()) {
		  return descLongEn;
	  } else if (LocaleProvider.isFrench()) {
		  return descLongFr;
	  }
	  return descLongFr;
  }
 
  /**
   * @return the code desc localised according to langue selected
   */
  public String getLocalizedShortDesc () {
	  // Same language rule as the long description: anything other than English yields the French
	  // text.
	  if (LocaleProvider.isEnglish()) {
		  return descShortEn;
	  } else if (LocaleProvider.isFrench()) {
		  return descShortFr;
	  }
	  return descShortFr;
  }


    public String getClassification() {
      return classification;
    }

    public void setClassification(String classification) {
      this.classification = classification;
    }

    public String getDescShortFr() {
      return descShortFr;
    }

    public void setDescShortFr(String descShortFr) {
      this.descShortFr = descShortFr;
    }

    public String getDescLongFr() {
      return descLongFr;
    }

    public void setDescLongFr(String descLongFr) {
      this.descLongFr = descLongFr;
    }

    public String getDescShortEn() {
      return descShortEn;
    }

    public void setDescShortEn(String descShortEn) {
      this.descShortEn = descShortEn;
    }

    public String getDescLongEn() {
      return descLongEn;
    }

    public void setDescLongEn(String descLongEn) {
      this.descLongEn = descLongEn;
    }

	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// obj must be this object's runtime class or a subclass of it. A parent-class instance
		// passed to a subclass instance is rejected, even though the reverse call can pass.
		if (!this.getClass().isAssignableFrom(obj.getClass())) return false;
		else {
			return super.equals(obj);
		}
	}

	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet; setId resets the field to this
	 * value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	/*
	 * Implement this in a subclass for a more proper hashcode function
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the inherited hash is used and nothing is cached.
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		  // The text depends on the current language and is null when that description is unset.
		  return getLocalizedShortDesc();
	  }


}
