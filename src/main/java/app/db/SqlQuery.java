package app.db;

// A query that SqlDatabase.query runs; type only.
public interface SqlQuery {
}
