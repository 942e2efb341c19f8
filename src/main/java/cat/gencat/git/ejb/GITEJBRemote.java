/*
 * Declares the EJB 2.x remote client view: the five XMLBeans document operations also found on
 * GITEJBLocal, callable from another JVM through a stub obtained from GITEJBRemoteHome.create().
 * Arguments and results are copied across the call, not shared. Every method declares
 * RemoteException, as remote interfaces require.
 */
package cat.gencat.git.ejb;

import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitAdscripcionsUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitEsborraCarrecDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitEsborraCarrecRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitGestioSubstitucionsSignaturaRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariCarrecUnitatRetornDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesDocument;
import cat.gencat.justicia.git.model.xmlbeans.GitUsuariSignaturesRespostaDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Extending EJBObject makes every call a remote invocation, which may fail with RemoteException.
 */
public interface GITEJBRemote extends EJBObject {

	public GitAdscripcionsUnitatRetornDocument cercaAdscripcionsPerUnitatTipus(
			final GitAdscripcionsUnitatDocument peticioGitAdscripcionsUnitat)
			throws RemoteException, Exception;

	/**
	 * Declares only RemoteException, so no checked application exception reaches remote callers.
	 */
	public GitEsborraCarrecRetornDocument gitEsborraCarrec(
			final GitEsborraCarrecDocument peticioGITEsborraCarrec)
			throws RemoteException;

	public GitGestioSubstitucionsSignaturaRetornDocument.GitGestioSubstitucionsSignaturaRetorn gitSubstitucionsSignatures(
			final GitGestioSubstitucionsSignaturaDocument.GitGestioSubstitucionsSignatura peticioGitGestioSubstitucionsSignatura)
			throws RemoteException, Exception;

	public GitUsuariCarrecUnitatRetornDocument.GitUsuariCarrecUnitatRetorn gitUsuariCarrecUnitat(
			final GitUsuariCarrecUnitatDocument.GitUsuariCarrecUnitat peticioGitUsuariCarrecUnitat)
			throws RemoteException, Exception;

	public GitUsuariSignaturesRespostaDocument.GitUsuariSignaturesResposta gitUsuariSignatura(
			final GitUsuariSignaturesDocument.GitUsuariSignatures peticioGitUsuariSignatura)
			throws RemoteException, Exception;

}
