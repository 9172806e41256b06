/*
 * Opens one shared JDBC connection on the first getInstance call, from the db.url, db.user and
 * db.password settings, and runs each statement of the schema.sql resource on it. The session
 * stays in a static field until close clears it. The Holder, Config, DocumentSender and
 * TransportEntry objects it hands out run their SQL through query and execute. Both lock on the
 * connection, so callers on different threads take turns on it. Status filters are bound as one
 * placeholder per value.
 */
package es.zensavia.transport;

import es.zensavia.transport.config.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sesión de base de datos del proceso: una conexión JDBC (H2 en la carpeta de trabajo por defecto)
 * con el esquema aplicado al abrirla, y los accesos a sus tablas.
 */
public class Session {

	private static final Logger log = LoggerFactory.getLogger(Session.class);
	/**
	 * Null until the first getInstance, and again after close on this session; read and written
	 * only under the class lock.
	 */
	private static Session instance;

	private final Connection connection;
	/**
	 * Each of these four only keeps the reference it is given, so none of them touches the
	 * connection before the constructor has set it.
	 */
	private final Holder holder = new Holder(this);
	private final Config config = new Config(this);
	private final DocumentSender documentSender = new DocumentSender(this);
	private final TransportEntry entry = new TransportEntry(this);

	private Session(Connection connection) {
		this.connection = connection;
	}

	public static synchronized Session getInstance() {
		if (instance == null) {
			final Settings settings = Settings.getInstance();
			final String url = settings.getString("db.url", "jdbc:h2:./transport;AUTO_SERVER=TRUE");
			try {
				final Connection connection = DriverManager.getConnection(url, settings.getString("db.user", "sa"),
						settings.getString("db.password", ""));
				try (InputStream in = Session.class.getResourceAsStream("/schema.sql");
						Statement st = connection.createStatement()) {
					// The text is split on every ';', so schema.sql must hold ';' only between
					// statements. Blank pieces, such as the one after the last ';', are skipped.
					for (String sql : IOUtils.toString(in, StandardCharsets.UTF_8).split(";")) {
						if (!sql.isBlank()) {
							st.execute(sql);
						}
					}
				} catch (SQLException | IOException e) {
					// The connection is closed before rethrowing. The outer catch then wraps the
					// error, and instance stays null, so the next call tries again.
					connection.close();
					throw e;
				}
				log.info("Database session open on {}", url);
				instance = new Session(connection);
			} catch (SQLException | IOException e) {
				throw new IllegalStateException("Cannot open the database " + url, e);
			}
		}
		return instance;
	}

	public Holder getHolder() {
		return holder;
	}

	public Config getConfig() {
		return config;
	}

	public DocumentSender getDocumentSender() {
		return documentSender;
	}

	public TransportEntry getEntry() {
		return entry;
	}

	public void close() {
		synchronized (Session.class) {
			// The singleton is cleared only while it is still this session, so closing an older
			// session leaves a newer one in place.
			if (instance == this) {
				instance = null;
			}
		}
		// Taking the connection lock makes close wait for any query or execute already running.
		synchronized (connection) {
			try {
				connection.close();
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Ids de la tabla con estado en la lista, en orden; la lista admite cambios. */
	List<Long> findIds(String table, int limit, Integer... statuses) {
		final String in = String.join(",", Collections.nCopies(statuses.length, "?"));
		final List<Object> params = new ArrayList<>(Arrays.asList((Object[]) statuses));
		// With statuses 1 and 2 and a limit of 10, this gives IN (?,?) ORDER BY id LIMIT ? with
		// params [1, 2, 10]. A limit of 0 or less returns every match.
		String sql = "SELECT id FROM " + table + " WHERE status IN (" + in + ") ORDER BY id";
		if (limit > 0) {
			sql += " LIMIT ?";
			params.add(limit);
		}
		final List<Long> ids = new ArrayList<>();
		query(sql, rs -> {
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			return null;
		}, params.toArray());
		return ids;
	}

	interface Reader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	<T> T query(String sql, Reader<T> reader, Object... params) {
		synchronized (connection) {
			// The reader must finish with the ResultSet inside this call, since the result set and
			// the statement are both closed on return.
			try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
				return reader.read(rs);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	int execute(String sql, Object... params) {
		synchronized (connection) {
			try (PreparedStatement ps = prepare(sql, params)) {
				return ps.executeUpdate();
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		final PreparedStatement ps = connection.prepareStatement(sql);
		// JDBC parameters start at 1, so params[0] binds to the first '?'.
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	static String text(byte[] bytes) {
		// Null stays null, so a missing result is stored as SQL NULL. Any other array is read as
		// UTF-8.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
}
