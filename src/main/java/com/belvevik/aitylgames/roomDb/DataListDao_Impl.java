/*
 * Runs insertList as one transaction through an insertion adapter that serializes the DataList's
 * list with Converters and binds it into an INSERT OR REPLACE on data_list.
 */
package com.belvevik.aitylgames.roomDb;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataListDao_Impl implements DataListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataList> __insertionAdapterOfDataList;

  public DataListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One adapter per DAO, reusing its compiled statement across inserts.
    this.__insertionAdapterOfDataList = new EntityInsertionAdapter<DataList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `data_list` (`resultPojos`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataList value) {
        final String _tmp;
        _tmp = Converters.fromArrayList(value.getResultPojos());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
  }

  @Override
  public void insertList(DataList list) {
    // The insert commits only if it returns normally; an exception skips setTransactionSuccessful,
    // so endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataList.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
