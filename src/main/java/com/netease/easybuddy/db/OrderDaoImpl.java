/*
 * Maps OrderInfo objects to rows of the `order` table and back through Room's runtime helpers.
 * Writes go through one insertion adapter, whose 35 placeholders are filled in a fixed column
 * order, and through four DELETE statements kept in shared holders. Each write runs between its
 * own beginTransaction() and endTransaction() after assertNotSuspendingTransaction(). Reads bind
 * their arguments into a RoomSQLiteQuery and turn each cursor row into an OrderInfo: columns are
 * looked up by name, 31 values go to the constructor, and flag, orderStatus, isShowRedPoint and
 * originClockTime are set through setters afterwards. One read hands back a paging factory and the
 * other returns a plain list.
 */
package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.easybuddy.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor. The two read methods build their
 * RoomSQLiteQuery objects per call instead of keeping them in fields.
 */
public final class OrderDaoImpl implements OrderDao {
    /**
     * Every public method calls assertNotSuspendingTransaction() on this handle first. Both the
     * paged source and findByIdAndFlag query through it.
     */
    private final RoomDatabase database;

    /**
     * Used by both insert and insertAll. Its statement text comes from createQuery(), and bind()
     * fills that statement from one OrderInfo per row.
     */
    private final EntityInsertionAdapter<OrderInfo> insertionAdapter;

    /**
     * Each holder wraps one fixed DELETE text. The methods below fetch a statement from it with
     * acquire() and hand it back with release(stmt).
     */
    private final SharedSQLiteStatement deleteByFlagAndStatusStatement;

    /**
     * Holds the three-placeholder delete. Placeholders are 1 flag, 2 id, 3 orderStatus, and
     * deleteByFlagIdAndStatus binds them in that order.
     */
    private final SharedSQLiteStatement deleteByFlagIdAndStatusStatement;

    /**
     * Holds the two-placeholder delete on flag and id, used by deleteByFlagAndId. It matches
     * whatever the row's orderStatus is.
     */
    private final SharedSQLiteStatement deleteByFlagAndIdStatement;

    /**
     * Its statement has no WHERE clause and no placeholders, so executing it removes every row of
     * the order table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapter and the statement holders; no SQL is executed here. All of them
     * share the same database handle as the read methods.
     */
    public OrderDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<OrderInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a row colliding with an existing one on a primary key or
                // unique constraint deletes the old row and stores the new one, so writing the
                // same order again overwrites it instead of failing. The column list fixes the
                // placeholder order: placeholder n takes the nth column, and bind() must follow
                // that order exactly.
                return "INSERT OR REPLACE INTO `order`(`flag`,`orderStatus`,`isShowRedPoint`,`originClockTime`,`status`,`userId`,`money`,`targetBeginTime`,`beginTime`,`currentTime`,`orderUserTips`,`userType`,`buddyType`,`unitPrice`,`buddyId`,`orderShowStatus`,`num`,`createTime`,`avatar`,`gameId`,`gameName`,`nickName`,`id`,`icon`,`name`,`couponMoney`,`reward`,`orderMoney`,`orderCategory`,`remark`,`remarkTime`,`actualBeginTime`,`pigeonId`,`remainingTime`,`isFreePlayOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
                stmt.bindLong(1, value.getFlag());
                stmt.bindLong(2, value.getOrderStatus());
                // The boolean is stored as the integer 1 or 0. Both readers turn it back with !=
                // 0, so any nonzero stored value reads as true.
                final int _tmp = value.isShowRedPoint() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.getOriginClockTime());
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getUserId());
                // Float values such as money are widened to double for bindDouble and read back
                // with getFloat. A float widened to double and narrowed again gives the same
                // float, so 12.5f comes back as 12.5f.
                stmt.bindDouble(7, value.getMoney());
                // targetBeginTime is stored as text, while beginTime at index 9 is stored as a
                // long. The readers use getString and getLong for these two, so the types here and
                // there must stay matched.
                if (value.getTargetBeginTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTargetBeginTime());
                }
                stmt.bindLong(9, value.getBeginTime());
                // currentTime may be NULL. It is the sort key of loadOrdersByFlagAndStatus, where
                // NULL rows end up after every timed row.
                if (value.getCurrentTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getCurrentTime());
                }
                if (value.getOrderUserTips() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOrderUserTips());
                }
                if (value.getUserType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getUserType());
                }
                if (value.getBuddyType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getBuddyType());
                }
                // unitPrice and num at index 17 are primitive floats and are always bound as
                // numbers. couponMoney, reward and orderMoney further down are boxed and may be
                // NULL.
                stmt.bindDouble(14, value.getUnitPrice());
                stmt.bindLong(15, value.getBuddyId());
                if (value.getOrderShowStatus() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getOrderShowStatus());
                }
                stmt.bindDouble(17, value.getNum());
                if (value.getCreateTime() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCreateTime());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getAvatar());
                }
                stmt.bindLong(20, value.getGameId());
                if (value.getGameName() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGameName());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getNickName());
                }
                // id is bound as a long at index 23. It is the column that findByIdAndFlag,
                // deleteByFlagAndId and deleteByFlagIdAndStatus match on, together with flag.
                stmt.bindLong(23, value.getId());
                if (value.getIcon() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getIcon());
                }
                if (value.getName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getName());
                }
                if (value.getCouponMoney() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindDouble(26, value.getCouponMoney());
                }
                if (value.getReward() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindDouble(27, value.getReward());
                }
                if (value.getOrderMoney() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindDouble(28, value.getOrderMoney());
                }
                stmt.bindLong(29, value.getOrderCategory());
                if (value.getRemark() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getRemark());
                }
                if (value.getRemarkTime() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getRemarkTime());
                }
                if (value.getActualBeginTime() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getActualBeginTime());
                }
                if (value.getPigeonId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getPigeonId());
                }
                if (value.getRemainingTime() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindLong(34, value.getRemainingTime());
                }
                // isFreePlayOrder is a nullable number, not a boolean like isShowRedPoint. Its
                // value is bound as is with bindLong, with no 1/0 conversion, and the readers get
                // it back with getInt.
                if (value.isFreePlayOrder() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindLong(35, value.isFreePlayOrder());
                }
            }
        };
        // Placeholders are 1 flag and 2 orderStatus, and deleteByFlagAndStatus binds them in that
        // order.
        this.deleteByFlagAndStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND orderStatus=?";
                return _query;
            }
        };
        // The placeholder order is flag, id, orderStatus. This differs from findByIdAndFlag's SQL,
        // which puts id first.
        this.deleteByFlagIdAndStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND id=? AND orderStatus=?";
                return _query;
            }
        };
        this.deleteByFlagAndIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND id=?";
                return _query;
            }
        };
        // Builds the unconditional delete for deleteAllStatement. Its query text takes no
        // arguments.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM `order`";
                return _query;
            }
        };
    }

    /**
     * All rows go in under a single try. setTransactionSuccessful() is reached only if every row was
     * written; endTransaction() runs in either case.
     */
    @Override
    public void insertAll(final List<OrderInfo> infos) {
        // This is Room's check that this blocking call is not made from inside a suspending
        // transaction. It runs before any transaction is opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If any row throws, setTransactionSuccessful() is skipped for the whole list, not only for the failing row.
            insertionAdapter.insert(infos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final OrderInfo info) {
        // Same order as insertAll: assertNotSuspendingTransaction(), then beginTransaction(), then the
        // write and setTransactionSuccessful() inside try, and endTransaction() in finally, so a
        // throwing write never reaches setTransactionSuccessful().
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByFlagAndStatus(int flag, int orderStatus) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByFlagAndStatusStatement.acquire();
        // Argument indices follow the placeholder order in the holder's text: index 1 is flag and
        // index 2 is orderStatus.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orderStatus);
        // Arguments are bound before beginTransaction(), so a bind failure happens before the try
        // block and endTransaction() is never reached.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is handed back after endTransaction() inside finally, so it returns to its holder
            // even when execution throws.
            deleteByFlagAndStatusStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByFlagIdAndStatus(int flag, long id, int orderStatus) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByFlagIdAndStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        // id is a long here and is bound with bindLong, the same as at index 23 of the insert.
        _stmt.bindLong(_argIndex, id);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, orderStatus);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByFlagIdAndStatusStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByFlagAndId(int flag, long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByFlagAndIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByFlagAndIdStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, OrderInfo> loadOrdersByFlagAndStatus(int flag,
                                                             int orderStatus) {
        // SQLite treats NULL as smaller than any value, so under DESC the rows whose currentTime
        // is NULL come after all the timed rows. Example: currentTime values 300, NULL and 100 are
        // listed as 300, 100, NULL.
        final String _sql = "SELECT * from `order` WHERE flag=? AND orderStatus=? ORDER BY currentTime DESC";
        // The second argument is the number of bound arguments and must equal the two ? marks in
        // _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, flag);
        _argIndex = 2;
        _statement.bindLong(_argIndex, orderStatus);
        return new DataSource.Factory<Integer, OrderInfo>() {
            @Override
            public DataSource create() {
                return createPagingSource();
            }

            public LimitOffsetDataSource<OrderInfo> createPagingSource(
                    ) {
                // false is the inTransaction argument, so pages are not loaded inside a
                // transaction. "order" names the table whose changes invalidate the source, so an
                // insert or delete in that table leads the paged list to reload.
                return new LimitOffsetDataSource<OrderInfo>(OrderDaoImpl.this.database, _statement, false, "order") {
                    @Override
                    protected List<OrderInfo> convertRows(Cursor _cursor) {
                        // Indices are looked up by column name once per page, not once per row.
                        // getColumnIndexOrThrow throws when a name is absent from the result, so a
                        // missing column fails here instead of reading the wrong slot.
                        final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                        final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
                        final int _cursorIndexOfIsShowRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowRedPoint");
                        final int _cursorIndexOfOriginClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originClockTime");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                        final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
                        final int _cursorIndexOfTargetBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBeginTime");
                        final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginTime");
                        final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
                        final int _cursorIndexOfOrderUserTips = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUserTips");
                        final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
                        final int _cursorIndexOfBuddyType = CursorUtil.getColumnIndexOrThrow(_cursor, "buddyType");
                        final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
                        final int _cursorIndexOfBuddyId = CursorUtil.getColumnIndexOrThrow(_cursor, "buddyId");
                        final int _cursorIndexOfOrderShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderShowStatus");
                        final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
                        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                        final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
                        final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
                        final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfCouponMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "couponMoney");
                        final int _cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(_cursor, "reward");
                        final int _cursorIndexOfOrderMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "orderMoney");
                        final int _cursorIndexOfOrderCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "orderCategory");
                        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                        final int _cursorIndexOfRemarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkTime");
                        final int _cursorIndexOfActualBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualBeginTime");
                        final int _cursorIndexOfPigeonId = CursorUtil.getColumnIndexOrThrow(_cursor, "pigeonId");
                        final int _cursorIndexOfRemainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingTime");
                        final int _cursorIndexOfIsFreePlayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreePlayOrder");
                        // The list is presized to the page's row count, because one OrderInfo is
                        // added per cursor row.
                        final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final OrderInfo _item;
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final int _tmpUserId;
                            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                            final float _tmpMoney;
                            _tmpMoney = _cursor.getFloat(_cursorIndexOfMoney);
                            final String _tmpTargetBeginTime;
                            // String columns are read directly with getString and have no isNull
                            // check. Boxed numeric columns such as currentTime below check isNull
                            // first, so that a NULL becomes null instead of whatever getLong
                            // returns for it.
                            _tmpTargetBeginTime = _cursor.getString(_cursorIndexOfTargetBeginTime);
                            final long _tmpBeginTime;
                            _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                            final Long _tmpCurrentTime;
                            if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
                                _tmpCurrentTime = null;
                            } else {
                                _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                            }
                            final String _tmpOrderUserTips;
                            _tmpOrderUserTips = _cursor.getString(_cursorIndexOfOrderUserTips);
                            final Integer _tmpUserType;
                            if (_cursor.isNull(_cursorIndexOfUserType)) {
                                _tmpUserType = null;
                            } else {
                                _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                            }
                            final Integer _tmpBuddyType;
                            if (_cursor.isNull(_cursorIndexOfBuddyType)) {
                                _tmpBuddyType = null;
                            } else {
                                _tmpBuddyType = _cursor.getInt(_cursorIndexOfBuddyType);
                            }
                            final float _tmpUnitPrice;
                            _tmpUnitPrice = _cursor.getFloat(_cursorIndexOfUnitPrice);
                            final int _tmpBuddyId;
                            _tmpBuddyId = _cursor.getInt(_cursorIndexOfBuddyId);
                            final Integer _tmpOrderShowStatus;
                            if (_cursor.isNull(_cursorIndexOfOrderShowStatus)) {
                                _tmpOrderShowStatus = null;
                            } else {
                                _tmpOrderShowStatus = _cursor.getInt(_cursorIndexOfOrderShowStatus);
                            }
                            final float _tmpNum;
                            _tmpNum = _cursor.getFloat(_cursorIndexOfNum);
                            final String _tmpCreateTime;
                            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                            final String _tmpAvatar;
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                            final int _tmpGameId;
                            _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                            final String _tmpGameName;
                            _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
                            final String _tmpNickName;
                            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                            final long _tmpId;
                            // id is read with getLong, matching the bindLong used for it on insert
                            // and in the deletes.
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpIcon;
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                            final Float _tmpCouponMoney;
                            if (_cursor.isNull(_cursorIndexOfCouponMoney)) {
                                _tmpCouponMoney = null;
                            } else {
                                _tmpCouponMoney = _cursor.getFloat(_cursorIndexOfCouponMoney);
                            }
                            final Float _tmpReward;
                            if (_cursor.isNull(_cursorIndexOfReward)) {
                                _tmpReward = null;
                            } else {
                                _tmpReward = _cursor.getFloat(_cursorIndexOfReward);
                            }
                            final Float _tmpOrderMoney;
                            if (_cursor.isNull(_cursorIndexOfOrderMoney)) {
                                _tmpOrderMoney = null;
                            } else {
                                _tmpOrderMoney = _cursor.getFloat(_cursorIndexOfOrderMoney);
                            }
                            final int _tmpOrderCategory;
                            _tmpOrderCategory = _cursor.getInt(_cursorIndexOfOrderCategory);
                            final String _tmpRemark;
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            final Long _tmpRemarkTime;
                            if (_cursor.isNull(_cursorIndexOfRemarkTime)) {
                                _tmpRemarkTime = null;
                            } else {
                                _tmpRemarkTime = _cursor.getLong(_cursorIndexOfRemarkTime);
                            }
                            final String _tmpActualBeginTime;
                            _tmpActualBeginTime = _cursor.getString(_cursorIndexOfActualBeginTime);
                            final String _tmpPigeonId;
                            _tmpPigeonId = _cursor.getString(_cursorIndexOfPigeonId);
                            final Long _tmpRemainingTime;
                            if (_cursor.isNull(_cursorIndexOfRemainingTime)) {
                                _tmpRemainingTime = null;
                            } else {
                                _tmpRemainingTime = _cursor.getLong(_cursorIndexOfRemainingTime);
                            }
                            final Integer _tmpIsFreePlayOrder;
                            if (_cursor.isNull(_cursorIndexOfIsFreePlayOrder)) {
                                _tmpIsFreePlayOrder = null;
                            } else {
                                _tmpIsFreePlayOrder = _cursor.getInt(_cursorIndexOfIsFreePlayOrder);
                            }
                            // The constructor takes 31 values in the order of its own parameters,
                            // not in table column order. The four columns missing from that list
                            // are flag, orderStatus, isShowRedPoint and originClockTime. They are
                            // set just below, so a new column must be added to this argument list
                            // or to a setter call here and in findByIdAndFlag.
                            _item = new OrderInfo(_tmpStatus, _tmpUserId, _tmpMoney, _tmpTargetBeginTime, _tmpBeginTime, _tmpCurrentTime, _tmpOrderUserTips, _tmpUserType, _tmpBuddyType, _tmpUnitPrice, _tmpBuddyId, _tmpOrderShowStatus, _tmpNum, _tmpCreateTime, _tmpAvatar, _tmpGameId, _tmpGameName, _tmpNickName, _tmpId, _tmpIcon, _tmpName, _tmpCouponMoney, _tmpReward, _tmpOrderMoney, _tmpOrderCategory, _tmpRemark, _tmpRemarkTime, _tmpActualBeginTime, _tmpPigeonId, _tmpRemainingTime, _tmpIsFreePlayOrder);
                            _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
                            _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
                            final boolean _tmpIsShowRedPoint;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsShowRedPoint);
                            // Any nonzero value reads as true: stored 1 and 2 both give true, and
                            // 0 gives false.
                            _tmpIsShowRedPoint = _tmp != 0;
                            _item.setShowRedPoint(_tmpIsShowRedPoint);
                            final long _tmpOriginClockTime;
                            _tmpOriginClockTime = _cursor.getLong(_cursorIndexOfOriginClockTime);
                            _item.setOriginClockTime(_tmpOriginClockTime);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<OrderInfo> findByIdAndFlag(long id,
                                           int flag) {
        final String _sql = "SELECT * from `order` WHERE id=? AND flag=?";
        // The 2 is the number of arguments and matches the two placeholders in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, flag);
        // The check runs after the arguments are bound and before the cursor is opened.
        database.assertNotSuspendingTransaction();
        // The cursor is opened before the try. If opening it throws, neither close() nor
        // _statement.release() runs.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
            final int _cursorIndexOfIsShowRedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowRedPoint");
            final int _cursorIndexOfOriginClockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originClockTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
            final int _cursorIndexOfTargetBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBeginTime");
            final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginTime");
            final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
            final int _cursorIndexOfOrderUserTips = CursorUtil.getColumnIndexOrThrow(_cursor, "orderUserTips");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfBuddyType = CursorUtil.getColumnIndexOrThrow(_cursor, "buddyType");
            final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitPrice");
            final int _cursorIndexOfBuddyId = CursorUtil.getColumnIndexOrThrow(_cursor, "buddyId");
            final int _cursorIndexOfOrderShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderShowStatus");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
            final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCouponMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "couponMoney");
            final int _cursorIndexOfReward = CursorUtil.getColumnIndexOrThrow(_cursor, "reward");
            final int _cursorIndexOfOrderMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "orderMoney");
            final int _cursorIndexOfOrderCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "orderCategory");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfRemarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remarkTime");
            final int _cursorIndexOfActualBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actualBeginTime");
            final int _cursorIndexOfPigeonId = CursorUtil.getColumnIndexOrThrow(_cursor, "pigeonId");
            final int _cursorIndexOfRemainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingTime");
            final int _cursorIndexOfIsFreePlayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreePlayOrder");
            // The list is presized from getCount(), and all rows are read in one pass with no
            // paging.
            final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OrderInfo _item;
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final float _tmpMoney;
                _tmpMoney = _cursor.getFloat(_cursorIndexOfMoney);
                final String _tmpTargetBeginTime;
                _tmpTargetBeginTime = _cursor.getString(_cursorIndexOfTargetBeginTime);
                final long _tmpBeginTime;
                _tmpBeginTime = _cursor.getLong(_cursorIndexOfBeginTime);
                final Long _tmpCurrentTime;
                if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
                    _tmpCurrentTime = null;
                } else {
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                }
                final String _tmpOrderUserTips;
                _tmpOrderUserTips = _cursor.getString(_cursorIndexOfOrderUserTips);
                final Integer _tmpUserType;
                if (_cursor.isNull(_cursorIndexOfUserType)) {
                    _tmpUserType = null;
                } else {
                    _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                }
                final Integer _tmpBuddyType;
                if (_cursor.isNull(_cursorIndexOfBuddyType)) {
                    _tmpBuddyType = null;
                } else {
                    _tmpBuddyType = _cursor.getInt(_cursorIndexOfBuddyType);
                }
                final float _tmpUnitPrice;
                _tmpUnitPrice = _cursor.getFloat(_cursorIndexOfUnitPrice);
                final int _tmpBuddyId;
                _tmpBuddyId = _cursor.getInt(_cursorIndexOfBuddyId);
                final Integer _tmpOrderShowStatus;
                if (_cursor.isNull(_cursorIndexOfOrderShowStatus)) {
                    _tmpOrderShowStatus = null;
                } else {
                    _tmpOrderShowStatus = _cursor.getInt(_cursorIndexOfOrderShowStatus);
                }
                final float _tmpNum;
                _tmpNum = _cursor.getFloat(_cursorIndexOfNum);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                final String _tmpGameName;
                _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Float _tmpCouponMoney;
                if (_cursor.isNull(_cursorIndexOfCouponMoney)) {
                    _tmpCouponMoney = null;
                } else {
                    _tmpCouponMoney = _cursor.getFloat(_cursorIndexOfCouponMoney);
                }
                final Float _tmpReward;
                if (_cursor.isNull(_cursorIndexOfReward)) {
                    _tmpReward = null;
                } else {
                    _tmpReward = _cursor.getFloat(_cursorIndexOfReward);
                }
                final Float _tmpOrderMoney;
                if (_cursor.isNull(_cursorIndexOfOrderMoney)) {
                    _tmpOrderMoney = null;
                } else {
                    _tmpOrderMoney = _cursor.getFloat(_cursorIndexOfOrderMoney);
                }
                final int _tmpOrderCategory;
                _tmpOrderCategory = _cursor.getInt(_cursorIndexOfOrderCategory);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final Long _tmpRemarkTime;
                if (_cursor.isNull(_cursorIndexOfRemarkTime)) {
                    _tmpRemarkTime = null;
                } else {
                    _tmpRemarkTime = _cursor.getLong(_cursorIndexOfRemarkTime);
                }
                final String _tmpActualBeginTime;
                _tmpActualBeginTime = _cursor.getString(_cursorIndexOfActualBeginTime);
                final String _tmpPigeonId;
                _tmpPigeonId = _cursor.getString(_cursorIndexOfPigeonId);
                final Long _tmpRemainingTime;
                if (_cursor.isNull(_cursorIndexOfRemainingTime)) {
                    _tmpRemainingTime = null;
                } else {
                    _tmpRemainingTime = _cursor.getLong(_cursorIndexOfRemainingTime);
                }
                final Integer _tmpIsFreePlayOrder;
                if (_cursor.isNull(_cursorIndexOfIsFreePlayOrder)) {
                    _tmpIsFreePlayOrder = null;
                } else {
                    _tmpIsFreePlayOrder = _cursor.getInt(_cursorIndexOfIsFreePlayOrder);
                }
                // This is the same mapping as convertRows in loadOrdersByFlagAndStatus, so any
                // column change has to be made in both places.
                _item = new OrderInfo(_tmpStatus, _tmpUserId, _tmpMoney, _tmpTargetBeginTime, _tmpBeginTime, _tmpCurrentTime, _tmpOrderUserTips, _tmpUserType, _tmpBuddyType, _tmpUnitPrice, _tmpBuddyId, _tmpOrderShowStatus, _tmpNum, _tmpCreateTime, _tmpAvatar, _tmpGameId, _tmpGameName, _tmpNickName, _tmpId, _tmpIcon, _tmpName, _tmpCouponMoney, _tmpReward, _tmpOrderMoney, _tmpOrderCategory, _tmpRemark, _tmpRemarkTime, _tmpActualBeginTime, _tmpPigeonId, _tmpRemainingTime, _tmpIsFreePlayOrder);
                _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
                _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
                final boolean _tmpIsShowRedPoint;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsShowRedPoint);
                // As in the paged reader, any nonzero stored value becomes true.
                _tmpIsShowRedPoint = _tmp != 0;
                _item.setShowRedPoint(_tmpIsShowRedPoint);
                final long _tmpOriginClockTime;
                _tmpOriginClockTime = _cursor.getLong(_cursorIndexOfOriginClockTime);
                _item.setOriginClockTime(_tmpOriginClockTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor comes before releasing the statement. After release() hands the
            // RoomSQLiteQuery back to its pool, this method does not touch it again.
            _cursor.close();
            _statement.release();
        }
    }
}
