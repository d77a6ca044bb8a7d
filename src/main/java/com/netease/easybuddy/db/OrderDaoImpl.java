package com.netease.easybuddy.db;

import android.database.Cursor;

import androidx.e.a.f;
import androidx.room.RoomDatabase;
import androidx.room.d_2;
import androidx.room.m;
import androidx.room.o;

import com.netease.easybuddy.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the `order` table. It holds one insert adapter and four prepared delete statements,
 * all built once against the database passed to the constructor.
 */
public final class OrderDaoImpl implements FollowInfoDao2 {
    private final RoomDatabase database;

    /**
     * Writes OrderInfo rows. Bind positions 1 to 35 follow the column list in the INSERT text
     * below.
     */
    private final d_2<OrderInfo> insertionAdapter;

    /**
     * Each holder wraps one fixed DELETE text. The methods below fetch a statement from it with
     * c() and hand it back with a(stmt).
     */
    private final o deleteByFlagAndStatusStatement;

    private final o deleteByFlagIdAndStatusStatement;

    private final o deleteByFlagAndIdStatement;

    private final o deleteAllStatement;

    public OrderDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new d_2<OrderInfo>(__db) {
            @Override
            public String a() {
                // INSERT OR REPLACE makes a row whose key conflicts overwrite the stored row
                // instead of failing. The column list, the 35 placeholders and the bind indices
                // must stay in step: adding a column means updating all three and every index
                // after it. `order` is backquoted because ORDER is an SQL keyword.
                return "INSERT OR REPLACE INTO `order`(`flag`,`orderStatus`,`isShowRedPoint`,`originClockTime`,`status`,`userId`,`money`,`targetBeginTime`,`beginTime`,`currentTime`,`orderUserTips`,`userType`,`buddyType`,`unitPrice`,`buddyId`,`orderShowStatus`,`num`,`createTime`,`avatar`,`gameId`,`gameName`,`nickName`,`id`,`icon`,`name`,`couponMoney`,`reward`,`orderMoney`,`orderCategory`,`remark`,`remarkTime`,`actualBeginTime`,`pigeonId`,`remainingTime`,`isFreePlayOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Values are bound by position. For example, flag goes to 1, id to 23 and
            // isFreePlayOrder to 35, matching the column list above.
            @Override
            public void a(f stmt, OrderInfo value) {
                stmt.a(1, value.getFlag());
                stmt.a(2, value.getOrderStatus());
                // The boolean is stored as 1 or 0. The read path turns any non-zero value back
                // into true.
                final int _tmp = value.isShowRedPoint() ? 1 : 0;
                stmt.a(3, _tmp);
                stmt.a(4, value.getOriginClockTime());
                stmt.a(5, value.getStatus());
                stmt.a(6, value.getUserId());
                stmt.a(7, value.getMoney());
                // Nullable fields follow the same pattern: the one-argument call at that index
                // covers null, and the two-argument call binds the value. Fields bound with no
                // null check are read back with plain getInt, getLong or getFloat and no isNull
                // test.
                if (value.getTargetBeginTime() == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.getTargetBeginTime());
                }
                stmt.a(9, value.getBeginTime());
                if (value.getCurrentTime() == null) {
                    stmt.a(10);
                } else {
                    stmt.a(10, value.getCurrentTime());
                }
                if (value.getOrderUserTips() == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.getOrderUserTips());
                }
                if (value.getUserType() == null) {
                    stmt.a(12);
                } else {
                    stmt.a(12, value.getUserType());
                }
                if (value.getBuddyType() == null) {
                    stmt.a(13);
                } else {
                    stmt.a(13, value.getBuddyType());
                }
                stmt.a(14, value.getUnitPrice());
                stmt.a(15, value.getBuddyId());
                if (value.getOrderShowStatus() == null) {
                    stmt.a(16);
                } else {
                    stmt.a(16, value.getOrderShowStatus());
                }
                stmt.a(17, value.getNum());
                if (value.getCreateTime() == null) {
                    stmt.a(18);
                } else {
                    stmt.a(18, value.getCreateTime());
                }
                if (value.getAvatar() == null) {
                    stmt.a(19);
                } else {
                    stmt.a(19, value.getAvatar());
                }
                stmt.a(20, value.getGameId());
                if (value.getGameName() == null) {
                    stmt.a(21);
                } else {
                    stmt.a(21, value.getGameName());
                }
                if (value.getNickName() == null) {
                    stmt.a(22);
                } else {
                    stmt.a(22, value.getNickName());
                }
                stmt.a(23, value.getId());
                if (value.getIcon() == null) {
                    stmt.a(24);
                } else {
                    stmt.a(24, value.getIcon());
                }
                if (value.getName() == null) {
                    stmt.a(25);
                } else {
                    stmt.a(25, value.getName());
                }
                if (value.getCouponMoney() == null) {
                    stmt.a(26);
                } else {
                    stmt.a(26, value.getCouponMoney());
                }
                if (value.getReward() == null) {
                    stmt.a(27);
                } else {
                    stmt.a(27, value.getReward());
                }
                if (value.getOrderMoney() == null) {
                    stmt.a(28);
                } else {
                    stmt.a(28, value.getOrderMoney());
                }
                stmt.a(29, value.getOrderCategory());
                if (value.getRemark() == null) {
                    stmt.a(30);
                } else {
                    stmt.a(30, value.getRemark());
                }
                if (value.getRemarkTime() == null) {
                    stmt.a(31);
                } else {
                    stmt.a(31, value.getRemarkTime());
                }
                if (value.getActualBeginTime() == null) {
                    stmt.a(32);
                } else {
                    stmt.a(32, value.getActualBeginTime());
                }
                if (value.getPigeonId() == null) {
                    stmt.a(33);
                } else {
                    stmt.a(33, value.getPigeonId());
                }
                if (value.getRemainingTime() == null) {
                    stmt.a(34);
                } else {
                    stmt.a(34, value.getRemainingTime());
                }
                // Despite the is-prefix, this column is handled as a nullable Integer, not a 1/0
                // boolean like isShowRedPoint.
                if (value.isFreePlayOrder() == null) {
                    stmt.a(35);
                } else {
                    stmt.a(35, value.isFreePlayOrder());
                }
            }
        };
        // The ? markers are numbered from 1 in the order they appear, and the delete methods bind
        // in that same order.
        this.deleteByFlagAndStatusStatement = new o(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND orderStatus=?";
                return _query;
            }
        };
        this.deleteByFlagIdAndStatusStatement = new o(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND id=? AND orderStatus=?";
                return _query;
            }
        };
        this.deleteByFlagAndIdStatement = new o(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM `order` WHERE flag=? AND id=?";
                return _query;
            }
        };
        this.deleteAllStatement = new o(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM `order`";
                return _query;
            }
        };
    }

    /**
     * All rows go in under a single try. m() is reached only if every row was written; j() runs in
     * either case.
     */
    @Override
    public void insertAll(final List<OrderInfo> infos) {
        database.h();
        database.i();
        try {
            // If any row throws, m() is skipped for the whole list, not only for the failing row.
            insertionAdapter.a(infos);
            database.m();
        } finally {
            database.j();
        }
    }

    @Override
    public void insert(final OrderInfo info) {
        // Same order as insertAll: h(), then i(), then the write and m() inside try, and j() in
        // finally, so a throwing write never reaches m().
        database.h();
        database.i();
        try {
            insertionAdapter.a(info);
            database.m();
        } finally {
            database.j();
        }
    }

    /**
     * Deletes every row matching both values. A pair with no match leaves the table unchanged.
     */
    @Override
    public void deleteByFlagAndStatus(int flag, int orderStatus) {
        database.h();
        final f _stmt = deleteByFlagAndStatusStatement.c();
        // Index 1 is flag and index 2 is orderStatus, in the order of "flag=? AND orderStatus=?".
        int _argIndex = 1;
        _stmt.a(_argIndex, flag);
        _argIndex = 2;
        _stmt.a(_argIndex, orderStatus);
        // Arguments are bound before i(), so a bind failure happens before the try block and j()
        // is never reached.
        database.i();
        try {
            _stmt.a();
            database.m();
        } finally {
            database.j();
            // The statement is handed back after j() inside finally, so it returns to its holder
            // even when execution throws.
            deleteByFlagAndStatusStatement.a(_stmt);
        }
    }

    /**
     * Binds flag to 1, id to 2 and orderStatus to 3. The id is bound as a long to match the long
     * id column read in the queries below.
     */
    @Override
    public void deleteByFlagIdAndStatus(int flag, long id, int orderStatus) {
        database.h();
        final f _stmt = deleteByFlagIdAndStatusStatement.c();
        int _argIndex = 1;
        _stmt.a(_argIndex, flag);
        _argIndex = 2;
        _stmt.a(_argIndex, id);
        _argIndex = 3;
        _stmt.a(_argIndex, orderStatus);
        database.i();
        try {
            _stmt.a();
            database.m();
        } finally {
            database.j();
            deleteByFlagIdAndStatusStatement.a(_stmt);
        }
    }

    /**
     * Deletes by flag and id whatever their orderStatus, unlike deleteByFlagIdAndStatus.
     */
    @Override
    public void deleteByFlagAndId(int flag, long id) {
        database.h();
        final f _stmt = deleteByFlagAndIdStatement.c();
        int _argIndex = 1;
        _stmt.a(_argIndex, flag);
        _argIndex = 2;
        _stmt.a(_argIndex, id);
        database.i();
        try {
            _stmt.a();
            database.m();
        } finally {
            database.j();
            deleteByFlagAndIdStatement.a(_stmt);
        }
    }

    /**
     * Returns a factory for paged lists of orders with the given flag and status, newest
     * currentTime first.
     */
    @Override
    public androidx.paging.d_2.a_2<Integer, OrderInfo> loadOrdersByFlagAndStatus(int flag,
                                                             int orderStatus) {
        // currentTime is nullable. SQLite sorts NULL below every value, so with DESC rows lacking
        // a currentTime come last.
        final String _sql = "SELECT * from `order` WHERE flag=? AND orderStatus=? ORDER BY currentTime DESC";
        // The 2 is the number of ? markers in the text. Changing the WHERE clause means changing
        // this count as well.
        final m _statement = m.a(_sql, 2);
        int _argIndex = 1;
        _statement.a(_argIndex, flag);
        _argIndex = 2;
        _statement.a(_argIndex, orderStatus);
        // The statement is bound once here and captured, so every source this factory creates
        // queries the same flag and status.
        return new androidx.paging.d_2.a_2<Integer, OrderInfo>() {
            @Override
            public androidx.paging.d_2 a() {
                return createPagingSource();
            }

            public androidx.room.b.a_2<OrderInfo> createPagingSource(
                    ) {
                // The "order" table name is passed alongside the query. Renaming the table means
                // changing it here as well as in the SQL.
                return new androidx.room.b.a_2<OrderInfo>(OrderDaoImpl.this.database, _statement, false, "order") {
                    @Override
                    protected List<OrderInfo> a(Cursor _cursor) {
                        // Column positions are looked up once per cursor, not once per row.
                        final int _cursorIndexOfFlag = androidx.room.c.a_2.a(_cursor, "flag");
                        final int _cursorIndexOfOrderStatus = androidx.room.c.a_2.a(_cursor, "orderStatus");
                        final int _cursorIndexOfIsShowRedPoint = androidx.room.c.a_2.a(_cursor, "isShowRedPoint");
                        final int _cursorIndexOfOriginClockTime = androidx.room.c.a_2.a(_cursor, "originClockTime");
                        final int _cursorIndexOfStatus = androidx.room.c.a_2.a(_cursor, "status");
                        final int _cursorIndexOfUserId = androidx.room.c.a_2.a(_cursor, "userId");
                        final int _cursorIndexOfMoney = androidx.room.c.a_2.a(_cursor, "money");
                        final int _cursorIndexOfTargetBeginTime = androidx.room.c.a_2.a(_cursor, "targetBeginTime");
                        final int _cursorIndexOfBeginTime = androidx.room.c.a_2.a(_cursor, "beginTime");
                        final int _cursorIndexOfCurrentTime = androidx.room.c.a_2.a(_cursor, "currentTime");
                        final int _cursorIndexOfOrderUserTips = androidx.room.c.a_2.a(_cursor, "orderUserTips");
                        final int _cursorIndexOfUserType = androidx.room.c.a_2.a(_cursor, "userType");
                        final int _cursorIndexOfBuddyType = androidx.room.c.a_2.a(_cursor, "buddyType");
                        final int _cursorIndexOfUnitPrice = androidx.room.c.a_2.a(_cursor, "unitPrice");
                        final int _cursorIndexOfBuddyId = androidx.room.c.a_2.a(_cursor, "buddyId");
                        final int _cursorIndexOfOrderShowStatus = androidx.room.c.a_2.a(_cursor, "orderShowStatus");
                        final int _cursorIndexOfNum = androidx.room.c.a_2.a(_cursor, "num");
                        final int _cursorIndexOfCreateTime = androidx.room.c.a_2.a(_cursor, "createTime");
                        final int _cursorIndexOfAvatar = androidx.room.c.a_2.a(_cursor, "avatar");
                        final int _cursorIndexOfGameId = androidx.room.c.a_2.a(_cursor, "gameId");
                        final int _cursorIndexOfGameName = androidx.room.c.a_2.a(_cursor, "gameName");
                        final int _cursorIndexOfNickName = androidx.room.c.a_2.a(_cursor, "nickName");
                        final int _cursorIndexOfId = androidx.room.c.a_2.a(_cursor, "id");
                        final int _cursorIndexOfIcon = androidx.room.c.a_2.a(_cursor, "icon");
                        final int _cursorIndexOfName = androidx.room.c.a_2.a(_cursor, "name");
                        final int _cursorIndexOfCouponMoney = androidx.room.c.a_2.a(_cursor, "couponMoney");
                        final int _cursorIndexOfReward = androidx.room.c.a_2.a(_cursor, "reward");
                        final int _cursorIndexOfOrderMoney = androidx.room.c.a_2.a(_cursor, "orderMoney");
                        final int _cursorIndexOfOrderCategory = androidx.room.c.a_2.a(_cursor, "orderCategory");
                        final int _cursorIndexOfRemark = androidx.room.c.a_2.a(_cursor, "remark");
                        final int _cursorIndexOfRemarkTime = androidx.room.c.a_2.a(_cursor, "remarkTime");
                        final int _cursorIndexOfActualBeginTime = androidx.room.c.a_2.a(_cursor, "actualBeginTime");
                        final int _cursorIndexOfPigeonId = androidx.room.c.a_2.a(_cursor, "pigeonId");
                        final int _cursorIndexOfRemainingTime = androidx.room.c.a_2.a(_cursor, "remainingTime");
                        final int _cursorIndexOfIsFreePlayOrder = androidx.room.c.a_2.a(_cursor, "isFreePlayOrder");
                        // The list is sized from the cursor's row count, so it never has to grow
                        // in the loop.
                        final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final OrderInfo _item;
                            final int _tmpStatus;
                            // This mapping is repeated in findByIdAndFlag. A change to OrderInfo's
                            // columns must be made in both places.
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
                            // Nullable numeric columns are checked with isNull first, because
                            // getLong alone cannot return null.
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
                            // The 31 values go in OrderInfo's constructor parameter order, which
                            // is not the column order. For example, status comes first here but is
                            // the fifth column.
                            _item = new OrderInfo(_tmpStatus, _tmpUserId, _tmpMoney, _tmpTargetBeginTime, _tmpBeginTime, _tmpCurrentTime, _tmpOrderUserTips, _tmpUserType, _tmpBuddyType, _tmpUnitPrice, _tmpBuddyId, _tmpOrderShowStatus, _tmpNum, _tmpCreateTime, _tmpAvatar, _tmpGameId, _tmpGameName, _tmpNickName, _tmpId, _tmpIcon, _tmpName, _tmpCouponMoney, _tmpReward, _tmpOrderMoney, _tmpOrderCategory, _tmpRemark, _tmpRemarkTime, _tmpActualBeginTime, _tmpPigeonId, _tmpRemainingTime, _tmpIsFreePlayOrder);
                            // These four columns are not constructor parameters. Without these
                            // setters, flag, orderStatus, isShowRedPoint and originClockTime would
                            // not be copied from the row.
                            _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
                            _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
                            final boolean _tmpIsShowRedPoint;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsShowRedPoint);
                            // Any non-zero stored value reads as true, not only 1.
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

    /**
     * Returns every row with this id and flag. An empty list, never null, means no match.
     */
    @Override
    public List<OrderInfo> findByIdAndFlag(long id,
                                           int flag) {
        // Unlike the delete methods, id is bound first here, as the ? order in this text requires.
        final String _sql = "SELECT * from `order` WHERE id=? AND flag=?";
        final m _statement = m.a(_sql, 2);
        int _argIndex = 1;
        _statement.a(_argIndex, id);
        _argIndex = 2;
        _statement.a(_argIndex, flag);
        database.h();
        // The cursor is opened before the try. If opening it throws, neither close() nor
        // _statement.a() runs.
        final Cursor _cursor = androidx.room.c.b_2.a(database, _statement, false);
        try {
            final int _cursorIndexOfFlag = androidx.room.c.a_2.a(_cursor, "flag");
            final int _cursorIndexOfOrderStatus = androidx.room.c.a_2.a(_cursor, "orderStatus");
            final int _cursorIndexOfIsShowRedPoint = androidx.room.c.a_2.a(_cursor, "isShowRedPoint");
            final int _cursorIndexOfOriginClockTime = androidx.room.c.a_2.a(_cursor, "originClockTime");
            final int _cursorIndexOfStatus = androidx.room.c.a_2.a(_cursor, "status");
            final int _cursorIndexOfUserId = androidx.room.c.a_2.a(_cursor, "userId");
            final int _cursorIndexOfMoney = androidx.room.c.a_2.a(_cursor, "money");
            final int _cursorIndexOfTargetBeginTime = androidx.room.c.a_2.a(_cursor, "targetBeginTime");
            final int _cursorIndexOfBeginTime = androidx.room.c.a_2.a(_cursor, "beginTime");
            final int _cursorIndexOfCurrentTime = androidx.room.c.a_2.a(_cursor, "currentTime");
            final int _cursorIndexOfOrderUserTips = androidx.room.c.a_2.a(_cursor, "orderUserTips");
            final int _cursorIndexOfUserType = androidx.room.c.a_2.a(_cursor, "userType");
            final int _cursorIndexOfBuddyType = androidx.room.c.a_2.a(_cursor, "buddyType");
            final int _cursorIndexOfUnitPrice = androidx.room.c.a_2.a(_cursor, "unitPrice");
            final int _cursorIndexOfBuddyId = androidx.room.c.a_2.a(_cursor, "buddyId");
            final int _cursorIndexOfOrderShowStatus = androidx.room.c.a_2.a(_cursor, "orderShowStatus");
            final int _cursorIndexOfNum = androidx.room.c.a_2.a(_cursor, "num");
            final int _cursorIndexOfCreateTime = androidx.room.c.a_2.a(_cursor, "createTime");
            final int _cursorIndexOfAvatar = androidx.room.c.a_2.a(_cursor, "avatar");
            final int _cursorIndexOfGameId = androidx.room.c.a_2.a(_cursor, "gameId");
            final int _cursorIndexOfGameName = androidx.room.c.a_2.a(_cursor, "gameName");
            final int _cursorIndexOfNickName = androidx.room.c.a_2.a(_cursor, "nickName");
            final int _cursorIndexOfId = androidx.room.c.a_2.a(_cursor, "id");
            final int _cursorIndexOfIcon = androidx.room.c.a_2.a(_cursor, "icon");
            final int _cursorIndexOfName = androidx.room.c.a_2.a(_cursor, "name");
            final int _cursorIndexOfCouponMoney = androidx.room.c.a_2.a(_cursor, "couponMoney");
            final int _cursorIndexOfReward = androidx.room.c.a_2.a(_cursor, "reward");
            final int _cursorIndexOfOrderMoney = androidx.room.c.a_2.a(_cursor, "orderMoney");
            final int _cursorIndexOfOrderCategory = androidx.room.c.a_2.a(_cursor, "orderCategory");
            final int _cursorIndexOfRemark = androidx.room.c.a_2.a(_cursor, "remark");
            final int _cursorIndexOfRemarkTime = androidx.room.c.a_2.a(_cursor, "remarkTime");
            final int _cursorIndexOfActualBeginTime = androidx.room.c.a_2.a(_cursor, "actualBeginTime");
            final int _cursorIndexOfPigeonId = androidx.room.c.a_2.a(_cursor, "pigeonId");
            final int _cursorIndexOfRemainingTime = androidx.room.c.a_2.a(_cursor, "remainingTime");
            final int _cursorIndexOfIsFreePlayOrder = androidx.room.c.a_2.a(_cursor, "isFreePlayOrder");
            // The list is sized from the cursor's row count before the loop.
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
                _item = new OrderInfo(_tmpStatus, _tmpUserId, _tmpMoney, _tmpTargetBeginTime, _tmpBeginTime, _tmpCurrentTime, _tmpOrderUserTips, _tmpUserType, _tmpBuddyType, _tmpUnitPrice, _tmpBuddyId, _tmpOrderShowStatus, _tmpNum, _tmpCreateTime, _tmpAvatar, _tmpGameId, _tmpGameName, _tmpNickName, _tmpId, _tmpIcon, _tmpName, _tmpCouponMoney, _tmpReward, _tmpOrderMoney, _tmpOrderCategory, _tmpRemark, _tmpRemarkTime, _tmpActualBeginTime, _tmpPigeonId, _tmpRemainingTime, _tmpIsFreePlayOrder);
                _item.setFlag(_cursor.getInt(_cursorIndexOfFlag));
                _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
                final boolean _tmpIsShowRedPoint;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsShowRedPoint);
                _tmpIsShowRedPoint = _tmp != 0;
                _item.setShowRedPoint(_tmpIsShowRedPoint);
                final long _tmpOriginClockTime;
                _tmpOriginClockTime = _cursor.getLong(_cursorIndexOfOriginClockTime);
                _item.setOriginClockTime(_tmpOriginClockTime);
                _result.add(_item);
            }
            // When the cursor has no rows, the loop body never runs and an empty list is returned.
            return _result;
        } finally {
            // The cursor is closed first and the statement handed back second, on both the normal
            // and the exceptional path.
            _cursor.close();
            _statement.a();
        }
    }
}
