/*
 * Remote home whose create() returns a GITEJBRemote stub, or fails with CreateException or
 * RemoteException.
 */
package cat.gencat.git.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GITEJBRemoteHome extends EJBHome {

	public GITEJBRemote create() throws CreateException, RemoteException;

}
