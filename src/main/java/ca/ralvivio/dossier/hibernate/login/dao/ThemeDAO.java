/*
 * Declares no members of its own, so all behaviour is inherited from BaseThemeDAO.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.login.base.BaseThemeDAO;

public class ThemeDAO extends BaseThemeDAO {

}
