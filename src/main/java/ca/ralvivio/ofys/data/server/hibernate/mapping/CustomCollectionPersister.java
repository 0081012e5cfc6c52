/*
 * Subclasses Hibernate's BasicCollectionPersister, which stores a collection of values or a
 * many-to-many association in its own table. Each override in the class calls the same superclass
 * method with the same arguments, so the behaviour is that of the base class. The overrides mark
 * where loading, SQL generation, row writing and metadata could be changed. Hibernate builds one
 * persister per collection role at session factory start-up, calls postInstantiate once all
 * persisters exist, and then uses this instance to read and write that collection's rows.
 */
package ca.ralvivio.ofys.data.server.hibernate.mapping;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.FetchMode;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.QueryException;
import org.hibernate.cache.CacheException;
import org.hibernate.cache.access.CollectionRegionAccessStrategy;
import org.hibernate.cache.entry.CacheEntryStructure;
import org.hibernate.cfg.Configuration;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.ExecuteUpdateResultCheckStyle;
import org.hibernate.engine.LoadQueryInfluencers;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.engine.SubselectFetch;
import org.hibernate.exception.SQLExceptionConverter;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.loader.collection.CollectionInitializer;
import org.hibernate.mapping.Collection;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.persister.collection.BasicCollectionPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.persister.entity.Joinable;
import org.hibernate.sql.SelectFragment;
import org.hibernate.type.CollectionType;
import org.hibernate.type.Type;

public class CustomCollectionPersister extends BasicCollectionPersister {

    /**
     * Hibernate creates persisters reflectively through this four-argument signature, so the
     * constructor must stay public and keep these parameter types. The superclass reads the
     * collection mapping, sets up the cache access strategy and prepares the static SQL.
     */
    public CustomCollectionPersister(Collection collection, CollectionRegionAccessStrategy cacheAccessStrategy,
	    Configuration cfg, SessionFactoryImplementor factory) throws MappingException, CacheException {
	// The generate*String methods overridden below run inside this super call, before this class's
	// constructor body. An override of them must not depend on state this subclass sets.
	super(collection, cacheAccessStrategy, cfg, factory);
    }

    /**
     * Binds and runs the row update SQL for each entry that changed in place, and returns how many
     * rows it updated. updateRows calls it only when the collection is not inverse and allows row
     * updates.
     */
    @Override
    protected int doUpdateRows(Serializable key, PersistentCollection collection, SessionImplementor session)

    throws HibernateException {

	return super.doUpdateRows(key, collection, session);
    }

    /**
     * Each generate*String method builds the default SQL for one operation. The superclass uses
     * that default only when the mapping gives no custom SQL for the operation, and the matching
     * getSQL*String method returns the string it chose.
     */
    @Override
    protected String generateDeleteRowString() {

	return super.generateDeleteRowString();
    }

    @Override
    protected String generateDeleteString() {

	return super.generateDeleteString();
    }

    /**
     * insertRows binds parameters in a fixed order: key, then identifier (id-bag only), then index
     * (indexed collections only), then element. The column order in this string must match that
     * order.
     */
    @Override
    protected String generateInsertRowString() {

	return super.generateInsertRowString();
    }

    @Override
    protected String generateUpdateRowString() {

	return super.generateUpdateRowString();
    }

    @Override
    public boolean consumesCollectionAlias() {

	return super.consumesCollectionAlias();
    }

    @Override
    public boolean consumesEntityAlias() {

	return super.consumesEntityAlias();
    }

    /**
     * postInstantiate builds the default initializer through this method with no filters enabled.
     * getAppropriateInitializer builds a new one on each call while the session has filters
     * enabled, because the filter conditions change the load SQL.
     */
    @Override
    protected CollectionInitializer createCollectionInitializer(LoadQueryInfluencers loadQueryInfluencers)

    throws MappingException {

	return super.createCollectionInitializer(loadQueryInfluencers);
    }

    /**
     * Builds a loader that fills this collection for every owner returned by an earlier query,
     * using one statement that reuses that query as a subselect.
     */
    @Override
    protected CollectionInitializer createSubselectInitializer(SubselectFetch subselect,

    SessionImplementor session) {

	return super.createSubselectInitializer(subselect, session);
    }

    @Override
    public String fromJoinFragment(String alias, boolean innerJoin, boolean includeSubclasses) {

	return super.fromJoinFragment(alias, innerJoin, includeSubclasses);
    }

    @Override
    public boolean isCascadeDeleteEnabled() {

	return super.isCascadeDeleteEnabled();
    }

    /**
     * In this base class, a collection counts as many-to-many when its elements are entities.
     * One-to-many collections are handled by a different persister, so isOneToMany answers false
     * here.
     */
    @Override
    public boolean isManyToMany() {

	return super.isManyToMany();
    }

    @Override
    public boolean isOneToMany() {

	return super.isOneToMany();
    }

    /**
     * Adds this collection's columns to the select list of a fetch join. includeCollectionColumns
     * decides whether the key, index and element columns go in, and the suffixes keep their
     * aliases apart from the owner's.
     */
    @Override
    public String selectFragment(Joinable joinable, String rhsAlias, String lhsAlias, String entitySuffix,

    String collectionSuffix, boolean includeCollectionColumns) {

	return super.selectFragment(joinable, rhsAlias, lhsAlias, entitySuffix, collectionSuffix,
		includeCollectionColumns);
    }

    @Override
    public String whereJoinFragment(String alias, boolean innerJoin, boolean includeSubclasses) {

	return super.whereJoinFragment(alias, innerJoin, includeSubclasses);
    }

    @Override
    protected void appendElementColumns(SelectFragment fragment, String alias) {

	super.appendElementColumns(fragment, alias);
    }

    @Override
    protected void appendIdentifierColumns(SelectFragment frag, String alias) {

	super.appendIdentifierColumns(frag, alias);
    }

    @Override
    protected void appendIndexColumns(SelectFragment fragment, String alias) {

	super.appendIndexColumns(fragment, alias);
    }

    /**
     * Converts a stored list index into the in-memory position by subtracting the mapped base.
     * With base 1, a column value of 3 becomes position 2. incrementIndexByBase does the reverse
     * before writing.
     */
    @Override
    protected Object decrementIndexByBase(Object index) {

	return super.decrementIndexByBase(index);
    }

    /**
     * Deletes the rows of entries removed since the last flush. Each row is found by its id-bag
     * identifier, its index or its element value. Inverse collections are skipped because the
     * other side owns the rows.
     */
    @Override
    public void deleteRows(PersistentCollection collection, Serializable key, SessionImplementor session)

    throws HibernateException {

	super.deleteRows(collection, key, session);
    }

    /**
     * elementExists, indexExists, getSize and getElementByIndex let extra-lazy collections answer
     * by querying the table, without loading every element.
     */
    @Override
    public boolean elementExists(Serializable key, Object element, SessionImplementor session) {

	return super.elementExists(key, element, session);
    }

    @Override
    public String filterFragment(String alias, Map enabledFilters) throws MappingException {

	return super.filterFragment(alias, enabledFilters);
    }

    @Override
    protected String filterFragment(String alias) throws MappingException {

	return super.filterFragment(alias);
    }

    @Override
    protected String generateDetectRowByElementString() {

	return super.generateDetectRowByElementString();
    }

    @Override
    protected String generateDetectRowByIndexString() {

	return super.generateDetectRowByIndexString();
    }

    @Override
    protected SelectFragment generateSelectFragment(String alias, String columnSuffix) {

	return super.generateSelectFragment(alias, columnSuffix);
    }

    @Override
    protected String generateSelectRowByIndexString() {

	return super.generateSelectRowByIndexString();
    }

    /**
     * With an integer index, size is computed as max(index) + 1, so stored indices 0 to 4 give 5.
     * Otherwise it counts element rows for the key.
     */
    @Override
    protected String generateSelectSizeString(boolean isIntegerIndexed) {

	return super.generateSelectSizeString(isIntegerIndexed);
    }

    /**
     * A pending subselect fetch for this key takes priority. Without one, the shared default
     * initializer is used, unless enabled filters require a filtered initializer built for this
     * session.
     */
    @Override
    protected CollectionInitializer getAppropriateInitializer(Serializable key, SessionImplementor session) {

	return super.getAppropriateInitializer(key, session);
    }

    @Override
    public CollectionRegionAccessStrategy getCacheAccessStrategy() {

	return super.getCacheAccessStrategy();
    }

    @Override
    public CacheEntryStructure getCacheEntryStructure() {

	return super.getCacheEntryStructure();
    }

    @Override
    public CollectionMetadata getCollectionMetadata() {

	return super.getCollectionMetadata();
    }

    @Override
    public String[] getCollectionPropertyColumnAliases(String propertyName, String suffix) {

	return super.getCollectionPropertyColumnAliases(propertyName, suffix);
    }

    @Override
    public Serializable[] getCollectionSpaces() {

	return super.getCollectionSpaces();
    }

    @Override
    public CollectionType getCollectionType() {

	return super.getCollectionType();
    }

    @Override
    protected ExecuteUpdateResultCheckStyle getDeleteAllCheckStyle() {

	return super.getDeleteAllCheckStyle();
    }

    @Override
    protected ExecuteUpdateResultCheckStyle getDeleteCheckStyle() {

	return super.getDeleteCheckStyle();
    }

    @Override
    protected Dialect getDialect() {

	return super.getDialect();
    }

    @Override
    public Object getElementByIndex(Serializable key, Object index, SessionImplementor session, Object owner) {

	return super.getElementByIndex(key, index, session, owner);
    }

    @Override
    public Class getElementClass() {

	return super.getElementClass();
    }

    @Override
    public String[] getElementColumnAliases(String suffix) {

	return super.getElementColumnAliases(suffix);
    }

    @Override
    public String[] getElementColumnNames() {

	return super.getElementColumnNames();
    }

    @Override
    public String[] getElementColumnNames(String alias) {

	return super.getElementColumnNames(alias);
    }

    @Override
    public String getElementNodeName() {

	return super.getElementNodeName();
    }

    @Override
    public EntityPersister getElementPersister() {

	return super.getElementPersister();
    }

    @Override
    public Type getElementType() {

	return super.getElementType();
    }

    @Override
    public SessionFactoryImplementor getFactory() {

	return super.getFactory();
    }

    @Override
    public FetchMode getFetchMode() {

	return super.getFetchMode();
    }

    @Override
    public String getIdentifierColumnAlias(String suffix) {

	return super.getIdentifierColumnAlias(suffix);
    }

    @Override
    public String getIdentifierColumnName() {

	return super.getIdentifierColumnName();
    }

    @Override
    public IdentifierGenerator getIdentifierGenerator() {

	return super.getIdentifierGenerator();
    }

    @Override
    public Type getIdentifierType() {

	return super.getIdentifierType();
    }

    @Override
    public String[] getIndexColumnAliases(String suffix) {

	return super.getIndexColumnAliases(suffix);
    }

    @Override
    public String[] getIndexColumnNames() {

	return super.getIndexColumnNames();
    }

    @Override
    public String[] getIndexColumnNames(String alias) {

	return super.getIndexColumnNames(alias);
    }

    @Override
    public String[] getIndexFormulas() {

	return super.getIndexFormulas();
    }

    @Override
    public String getIndexNodeName() {

	return super.getIndexNodeName();
    }

    @Override
    public Type getIndexType() {

	return super.getIndexType();
    }

    @Override
    public CollectionInitializer getInitializer() {

	return super.getInitializer();
    }

    @Override
    protected ExecuteUpdateResultCheckStyle getInsertCheckStyle() {

	return super.getInsertCheckStyle();
    }

    @Override
    public String[] getKeyColumnAliases(String suffix) {

	return super.getKeyColumnAliases(suffix);
    }

    @Override
    public String[] getKeyColumnNames() {

	return super.getKeyColumnNames();
    }

    @Override
    public Type getKeyType() {

	return super.getKeyType();
    }

    @Override
    public String getManyToManyFilterFragment(String alias, Map enabledFilters) {

	return super.getManyToManyFilterFragment(alias, enabledFilters);
    }

    @Override
    public String getManyToManyOrderByString(String alias) {

	return super.getManyToManyOrderByString(alias);
    }

    @Override
    public String getName() {

	return super.getName();
    }

    @Override
    public String getNodeName() {

	return super.getNodeName();
    }

    @Override
    public String getOwnerEntityName() {

	return super.getOwnerEntityName();
    }

    @Override
    public EntityPersister getOwnerEntityPersister() {

	return super.getOwnerEntityPersister();
    }

    @Override
    public String getRole() {

	return super.getRole();
    }

    @Override
    protected String getSQLDeleteRowString() {

	return super.getSQLDeleteRowString();
    }

    @Override
    protected String getSQLDeleteString() {

	return super.getSQLDeleteString();
    }

    @Override
    protected SQLExceptionConverter getSQLExceptionConverter() {

	return super.getSQLExceptionConverter();
    }

    @Override
    protected String getSQLInsertRowString() {

	return super.getSQLInsertRowString();
    }

    @Override
    public String getSQLOrderByString(String alias) {

	return super.getSQLOrderByString(alias);
    }

    @Override
    protected String getSQLUpdateRowString() {

	return super.getSQLUpdateRowString();
    }

    @Override
    protected String getSQLWhereString(String alias) {

	return super.getSQLWhereString(alias);
    }

    @Override
    public int getSize(Serializable key, SessionImplementor session) {

	return super.getSize(key, session);
    }

    @Override
    public String getTableName() {

	return super.getTableName();
    }

    @Override
    public Type getType() {

	return super.getType();
    }

    @Override
    protected ExecuteUpdateResultCheckStyle getUpdateCheckStyle() {

	return super.getUpdateCheckStyle();
    }

    @Override
    public boolean hasCache() {

	return super.hasCache();
    }

    @Override
    public boolean hasIndex() {

	return super.hasIndex();
    }

    @Override
    public boolean hasManyToManyOrdering() {

	return super.hasManyToManyOrdering();
    }

    @Override
    public boolean hasOrdering() {

	return super.hasOrdering();
    }

    @Override
    public boolean hasOrphanDelete() {

	return super.hasOrphanDelete();
    }

    @Override
    public boolean hasWhere() {

	return super.hasWhere();
    }

    /**
     * Adds the mapped base to an in-memory position before it is bound. With base 1, position 0 is
     * stored as 1.
     */
    @Override
    protected Object incrementIndexByBase(Object index) {

	return super.incrementIndexByBase(index);
    }

    @Override
    public boolean indexExists(Serializable key, Object index, SessionImplementor session) {

	return super.indexExists(key, index, session);
    }

    @Override
    public void initCollectionPropertyMap() {

	super.initCollectionPropertyMap();
    }

    /**
     * Loads the rows for one owner key into the collection, using the initializer chosen by
     * getAppropriateInitializer.
     */
    @Override
    public void initialize(Serializable key, SessionImplementor session) throws HibernateException {

	super.initialize(key, session);
    }

    @Override
    public void insertRows(PersistentCollection collection, Serializable key, SessionImplementor session)

    throws HibernateException {

	super.insertRows(collection, key, session);
    }

    @Override
    public boolean isAffectedByEnabledFilters(SessionImplementor session) {

	return super.isAffectedByEnabledFilters(session);
    }

    @Override
    public boolean isArray() {

	return super.isArray();
    }

    @Override
    public boolean isCollection() {

	return super.isCollection();
    }

    @Override
    protected boolean isDeleteAllCallable() {

	return super.isDeleteAllCallable();
    }

    @Override
    protected boolean isDeleteCallable() {

	return super.isDeleteCallable();
    }

    @Override
    public boolean isExtraLazy() {

	return super.isExtraLazy();
    }

    @Override
    protected boolean isInsertCallable() {

	return super.isInsertCallable();
    }

    @Override
    public boolean isInverse() {

	return super.isInverse();
    }

    @Override
    public boolean isLazy() {

	return super.isLazy();
    }

    @Override
    public boolean isMutable() {

	return super.isMutable();
    }

    @Override
    public boolean isPrimitiveArray() {

	return super.isPrimitiveArray();
    }

    @Override
    protected boolean isRowDeleteEnabled() {

	return super.isRowDeleteEnabled();
    }

    @Override
    protected boolean isRowInsertEnabled() {

	return super.isRowInsertEnabled();
    }

    @Override
    public boolean isSubselectLoadable() {

	return super.isSubselectLoadable();
    }

    @Override
    protected boolean isUpdateCallable() {

	return super.isUpdateCallable();
    }

    @Override
    public boolean isVersioned() {

	return super.isVersioned();
    }

    @Override
    protected void logStaticSQL() {

	super.logStaticSQL();
    }

    @Override
    public String oneToManyFilterFragment(String alias) throws MappingException {

	return super.oneToManyFilterFragment(alias);
    }

    /**
     * Runs after every persister in the factory exists. Building the loader needs other
     * persisters, such as the element entity's, so it cannot happen in the constructor.
     */
    @Override
    public void postInstantiate() throws MappingException {

	super.postInstantiate();
    }

    /**
     * The read* methods take values from a row using the column aliases the loader generated.
     * readIndex also subtracts the index base and rejects a null index.
     */
    @Override
    public Object readElement(ResultSet rs, Object owner, String[] aliases, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.readElement(rs, owner, aliases, session);
    }

    @Override
    public Object readIdentifier(ResultSet rs, String alias, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.readIdentifier(rs, alias, session);
    }

    @Override
    public Object readIndex(ResultSet rs, String[] aliases, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.readIndex(rs, aliases, session);
    }

    @Override
    public Object readKey(ResultSet rs, String[] aliases, SessionImplementor session) throws HibernateException,

    SQLException {

	return super.readKey(rs, aliases, session);
    }

    /**
     * recreate inserts a row for every entry of a collection that is new or was replaced. remove
     * deletes all rows for the owner key in one statement.
     */
    @Override
    public void recreate(PersistentCollection collection, Serializable key, SessionImplementor session)

    throws HibernateException {

	super.recreate(collection, key, session);
    }

    @Override
    public void remove(Serializable key, SessionImplementor session) throws HibernateException {

	super.remove(key, session);
    }

    @Override
    public String selectFragment(String alias, String columnSuffix) {

	return super.selectFragment(alias, columnSuffix);
    }

    @Override
    public String[] toColumns(String alias, String propertyName) throws QueryException {

	return super.toColumns(alias, propertyName);
    }

    @Override
    public String[] toColumns(String propertyName) throws QueryException {

	return super.toColumns(propertyName);
    }

    @Override
    public String toString() {

	return super.toString();
    }

    @Override
    public Type toType(String propertyName) throws QueryException {

	return super.toType(propertyName);
    }

    @Override
    public void updateRows(PersistentCollection collection, Serializable key, SessionImplementor session)

    throws HibernateException {

	super.updateRows(collection, key, session);
    }

    /**
     * Binds the element's settable columns starting at JDBC parameter i, and returns the next free
     * parameter. An element with two settable columns written at 3 fills parameters 3 and 4 and
     * returns 5.
     */
    @Override
    protected int writeElement(PreparedStatement st, Object element, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeElement(st, element, i, session);
    }

    /**
     * The *ToWhere variants bind values into the WHERE clause of row updates and deletes, where
     * only columns usable for matching are bound.
     */
    @Override
    protected int writeElementToWhere(PreparedStatement st, Object element, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeElementToWhere(st, element, i, session);
    }

    @Override
    public int writeIdentifier(PreparedStatement st, Object id, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeIdentifier(st, id, i, session);
    }

    /**
     * Adds the index base before binding, so the value written matches what readIndex later
     * reverses.
     */
    @Override
    protected int writeIndex(PreparedStatement st, Object index, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeIndex(st, index, i, session);
    }

    @Override
    protected int writeIndexToWhere(PreparedStatement st, Object index, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeIndexToWhere(st, index, i, session);
    }

    /**
     * The key always comes first in insert and delete statements, so it is usually written at
     * parameter 1 and its returned index starts the next binding.
     */
    @Override
    protected int writeKey(PreparedStatement st, Serializable key, int i, SessionImplementor session)

    throws HibernateException, SQLException {

	return super.writeKey(st, key, i, session);
    }

}
