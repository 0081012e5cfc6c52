/*
 * Named examination sub-type whose state and persistence come from the base class; initialize
 * gives a new instance an empty name instead of null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationSubType;

public class ExaminationSubType extends BaseExaminationSubType {

  private static final long serialVersionUID = 1L;

  @Override
  public void initialize() {
    setName( new String() );
  }

  public ExaminationSubType() {
    super();
  }

  /**
   * @param id
   */
  public ExaminationSubType(Integer id) {
    super(id);
  }

  /**
   * @param id
   * @param name
   */
  public ExaminationSubType(Integer id, String name) {
    super(id, name);
  }

}
