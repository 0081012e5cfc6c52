/*
 * Adds nothing to BaseProtocolDAO; all protocol data access is inherited.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;

public class ProtocolDAO extends BaseProtocolDAO {

}
