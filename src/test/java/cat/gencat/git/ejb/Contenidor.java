package cat.gencat.git.ejb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import net.git.model.GittbtradBase;
import net.git.model.GittbtradUnitats;
import net.git.model.Gittbunitats;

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

    /** Executa SQL directament sobre la base de dades en memòria; d'una consulta, el primer valor. */
    static Object sql(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:hsqldb", "sa", "")) {
            if (!sql.startsWith("select")) return c.createStatement().executeUpdate(sql);
            ResultSet r = c.createStatement().executeQuery(sql);
            return r.next() ? r.getObject(1) : null;
        }
    }

    /** Llista amb la traducció t de pare, en idioma. */
    static ArrayList trad(Object pare, GittbtradBase t, String idioma, String descripcio) throws Exception {
        t.getClass().getMethod("set" + pare.getClass().getSimpleName(), pare.getClass()).invoke(t, pare);
        t.setIdioma(idioma);
        t.setDescripcio(descripcio);
        return new ArrayList<>(List.of(t));
    }

    static String descripcions(List traduccions) {
        String s = "";
        for (Object t : traduccions) s += ((GittbtradBase) t).getDescripcio() + ";";
        return s;
    }

    /** Desa la unitat amb el codi i la descripció en català sota el pare; en retorna l'id. */
    static int unitat(Gittbunitats u, String codi, String descripcio, Object pare) throws Exception {
        u.setCodiUnitat(codi);
        return local.guardarOrganTx(u, trad(u, new GittbtradUnitats(), "ca", descripcio), pare == null ? null : "" + pare,
                null, null, null, null, false);
    }
}
