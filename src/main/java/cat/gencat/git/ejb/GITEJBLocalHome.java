/*
 * Local home whose no-argument create() returns a GITEJBLocal reference or throws CreateException.
 */
package cat.gencat.git.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GITEJBLocalHome extends EJBLocalHome {

	public GITEJBLocal create() throws CreateException;

}
