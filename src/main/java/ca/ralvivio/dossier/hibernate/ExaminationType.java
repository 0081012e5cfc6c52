/*
 * Named examination type whose state and persistence come from the base class; initialize gives a
 * new instance an empty name instead of null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationType;

public class ExaminationType extends BaseExaminationType {

  private static final long serialVersionUID = 1L;

  @Override
  public void initialize() {
    setName( new String() );
  }

  public ExaminationType() {
    super();
  }

  /**
   * @param id
   */
  public ExaminationType(Integer id) {
    super(id);
  }

  /**
   * @param id
   * @param name
   */
  public ExaminationType(Integer id, String name) {
    super(id, name);
  }

}
