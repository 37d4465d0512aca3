/*
 * Keeps a pool of open DBHandler connections to one database in a LinkedBlockingQueue, and exposes
 * it as a Queue by passing every Queue method straight to that queue. create builds the pool and
 * opens one connection, then points SQLite's temp store directory at the database file's folder.
 * setDbConnectionCount later grows or shrinks the pool by opening or closing handlers, and
 * currentDbConnectionCount follows those changes. attachOrDetach runs a task on each queued
 * handler in turn, taking each out and putting it back.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDBUpdateResult;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DBConnectionPool implements Queue<DBHandler> {
	private static final String MEMORY_DB_NAME = ":memory:";
	private static final int DEFAULT_CONNECTION_COUNT = 1;

	private String dbPath;
	private String dbKey;
	private int dbVersion;
	/**
	 * Counts handlers this pool opened minus those it closed. It can differ from size() while
	 * callers hold handlers taken out of the queue.
	 */
	private int currentDbConnectionCount = 0; 

	private LinkedBlockingQueue<DBHandler> dbHandlerQueue;
	public DBHandler transactionHandler;
	
	private DBConnectionPool() {
		dbHandlerQueue = new LinkedBlockingQueue<DBHandler>();
	}

	public static DBConnectionPool create(DBHandler.IDBHandlerUpgradeCallback callback,
										  String dbPath, int dbVersion, String dbKey) throws AliDBException {
		DBConnectionPool connectionPool = new DBConnectionPool();
		connectionPool.initDBConnections(callback, dbPath, dbVersion, dbKey);
		
		return connectionPool;
	}

	/* set the temp store directory to the folder of the db file */
	private void setTempStoreDir(String dbPath) {
		if(dbHandlerQueue == null || dbHandlerQueue.size() < 1){
			return;
		}
		DBHandler dbHandler = dbHandlerQueue.poll();

		File f = new File(dbPath);
		if(f == null || f.getParent() == null) {
			// no parent folder
		} else {
			// Single quotes in the folder path are doubled so the path stays one SQL string
			// literal; for example, a folder named it's becomes it''s.
			String sql = "PRAGMA temp_store_directory='" + f.getParent().replace("'", "''") + "'";
			CipherDBUpdateResult result = dbHandler.cipherDB.execUpdate(sql);

			if(result.cipherDBError != null){
				dbHandler.close();
				throw new AliDBException(result.cipherDBError.errorCode, result.cipherDBError.errorMsg);
			}
		}

		dbHandlerQueue.offer(dbHandler);
	}

	private void initDBConnections(DBHandler.IDBHandlerUpgradeCallback callback, String dbPath, int dbVersion, String dbKey) throws AliDBException {
		this.dbPath = dbPath;
		this.dbKey = dbKey;
		this.dbVersion = dbVersion;
		
		if (this.dbPath.trim().toLowerCase().equals(MEMORY_DB_NAME)) {
			currentDbConnectionCount = addConnections(DEFAULT_CONNECTION_COUNT, callback);
		} else {
			currentDbConnectionCount = addConnections(DEFAULT_CONNECTION_COUNT, callback);
		}
		// 将临时文件目录设置为数据库文件所在目录
		setTempStoreDir(dbPath);
	}
	
	public synchronized int setDbConnectionCount(int count) {
		// An in-memory database keeps its connection count; only a count of 0, as passed by
		// closeConnections, may change it.
		if (dbPath.trim().toLowerCase().equals(MEMORY_DB_NAME) && count != 0) {
			// memorydb的情况下连接池为1,不做调整
			return currentDbConnectionCount;
		}
		
		// Negative counts are ignored and the current count is returned. Errors while opening or
		// closing are printed, not thrown, so the returned count shows how far the change got.
		if (count >= 0) {
			if (currentDbConnectionCount != count) {
				try {
					adjustDBConnectionCount(count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		return currentDbConnectionCount;
	}
	
	public synchronized int closeConnections() {
		// Closing everything is a resize to zero, which can only close handlers that are currently
		// in the queue.
		return setDbConnectionCount(0);
	}
	
	/**
	 * 
	 * @param count 要增加的连接数
	 * @return 增加的连接数
	 * @throws AliDBException 
	 */
	private int addConnections(int count, DBHandler.IDBHandlerUpgradeCallback callback) throws AliDBException {
    	int addCount = 0;
    	
		if (count > 0 && dbHandlerQueue != null) {
    		
			for (int i = 0; i < count; i++) {		
				DBHandler dbHandler = null;
				try {
					// Only the first handler of a batch is given the upgrade callback;
					// adjustDBConnectionCount passes null, so handlers added after create get
					// none.
					if (i==0) {
						dbHandler = DBHandler.create(callback, dbPath, dbVersion, dbKey);
					} else {
						dbHandler = DBHandler.create(null, dbPath, dbVersion, dbKey);
					}
				} catch (RuntimeException e) {
					// A failure on the first open is rethrown, so create fails when no connection
					// opens. A later failure keeps the handlers already added and stops the loop.
					if (addCount == 0) {
						throw e;
					}
					e.printStackTrace();
					break;
				}
				if (null != dbHandler && dbHandlerQueue.offer(dbHandler)) {
					addCount++;
				}
			}
		}

		return addCount;
	}
	
	
	/**
	 * 
	 * @param count 要减少的连接数
	 * @return 减少的连接数
	 */
	private int subConnections(int count) {
    	int subCount = 0;
		if (count > 0 && dbHandlerQueue != null) {
	        for (int i = 0; i < count; i++) {
	        	// Only handlers waiting in the queue can be closed; if callers hold the rest, the
	        	// loop stops early. A handler whose close returns false is still removed but not
	        	// counted.
	        	DBHandler dbHandler = dbHandlerQueue.poll();
	        	if (dbHandler != null) {
	        		if (dbHandler.close()) {
	        			subCount++;
	        		}
	        	} else {
	        		break;
	        	}
	        }
		}
		return subCount;
	}
	
	
	private void adjustDBConnectionCount(int count) throws Exception{
    	if (dbHandlerQueue != null) {
	    	// Example: with 3 open and count 1, expectCount is -2, so two queued handlers are
	    	// closed, and the count drops only by those actually closed.
	    	int expectCount = count - currentDbConnectionCount;
	        if (expectCount > 0) {
	        	currentDbConnectionCount += addConnections(expectCount, null);
	        } else if (expectCount < 0){
	        	int realSubCount = subConnections(-expectCount);
	        	currentDbConnectionCount -= realSubCount;
	        }
    	}
	}
	
	public void attachOrDetach(DbTask task) {
		// size() is read again on each pass but stays the same, because each handler is put back
		// right after use. Every queued handler therefore runs the task once, unless one reports
		// an error, which stops the loop.
		for (int i = 0; i < size(); i++) {
			DBHandler myDBHandler = poll();
			AliDBExecResult execResult = myDBHandler.executeSql(task);
			offer(myDBHandler);
			
			if (execResult.aliDBError != null) {
				break;
			}
		}
	}
	
	public int getCurrentDbConnectionCount() {
		return currentDbConnectionCount;
	}
	
	public int size() {		
		return dbHandlerQueue.size();
	}

	public boolean isEmpty() {		
		return dbHandlerQueue.isEmpty();
	}

	public boolean contains(Object object) {		
		return dbHandlerQueue.contains(object);
	}

	public Iterator<DBHandler> iterator() {	
		return dbHandlerQueue.iterator();
	}

	public Object[] toArray() {	
		return dbHandlerQueue.toArray();
	}

	public <T> T[] toArray(T[] array) {
		return dbHandlerQueue.toArray(array);
	}

	public boolean remove(Object object) {
		return dbHandlerQueue.remove(object);
	}

	public boolean containsAll(Collection<?> collection) {
		return dbHandlerQueue.containsAll(collection);
	}

	public boolean addAll(Collection<? extends DBHandler> collection) {	
		return dbHandlerQueue.addAll(collection);
	}

	public boolean removeAll(Collection<?> collection) {
		return dbHandlerQueue.removeAll(collection);
	}

	public boolean retainAll(Collection<?> collection) {
		return dbHandlerQueue.retainAll(collection);
	}

	public void clear() {
		dbHandlerQueue.clear();
	}

	public boolean add(DBHandler object) {
		return dbHandlerQueue.add(object);
	}

	public boolean offer(DBHandler object) {
		return dbHandlerQueue.offer(object);
	}

	public DBHandler remove() {
		return dbHandlerQueue.remove();
	}

	public DBHandler poll() {
		return dbHandlerQueue.poll();
	}

	public DBHandler element() {
		return dbHandlerQueue.element();
	}

	public DBHandler peek() {
		return dbHandlerQueue.peek();
	}
	
}
