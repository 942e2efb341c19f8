package cat.gencat.git.ejb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;

/**
 * Arrenca l'OpenEJB incrustat un cop per JVM i dona les dues vistes del bean GITEJB.
 */
public abstract class Contenidor {

    protected static GITEJBLocal local;
    protected static GITEJBRemote remot;

    @BeforeClass
    public static void arrenca() throws Exception {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        InitialContext context = new InitialContext(p);
        local = ((GITEJBLocalHome) context.lookup("GITEJBLocalHome")).create();
        remot = ((GITEJBRemoteHome) context.lookup("GITEJBRemoteHome")).create();
    }

    /** Executa SQL directament sobre la base de dades en memòria; per a una consulta, el primer valor. */
    protected static Object sql(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:hsqldb", "sa", "")) {
            if (!sql.startsWith("select")) return c.createStatement().executeUpdate(sql);
            ResultSet r = c.createStatement().executeQuery(sql);
            return r.next() ? r.getObject(1) : null;
        }
    }
}
