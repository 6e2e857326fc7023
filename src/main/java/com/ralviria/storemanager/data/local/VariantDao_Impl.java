/*
 * Stores and reads product variants in the product_variants table through Room. save writes one
 * VariantEntity inside a transaction using the insert adapter built in the constructor. observeFor
 * returns a Flow that reruns its query whenever the table changes, and forProduct runs a one-shot
 * query for active variants only. Both read paths turn each cursor row into a VariantEntity the
 * same way, with is_active stored as 1 or 0 and read back as a boolean. The adapter and every
 * query share the one RoomDatabase passed in.
 */
package com.ralviria.storemanager.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VariantDao_Impl implements VariantDao {
  private final RoomDatabase __db;

  // Reused for every save: it holds the INSERT text and binds each entity's fields into it.
  private final EntityInsertionAdapter<VariantEntity> __insertionAdapterOfVariantEntity;

  public VariantDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVariantEntity = new EntityInsertionAdapter<VariantEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a variant that clashes with an existing row on a key or unique
        // constraint deletes that row and takes its place, so save acts as an upsert.
        return "INSERT OR REPLACE INTO `product_variants` (`id`,`product_id`,`color`,`size`,`barcode`,`extra_price`,`is_active`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final VariantEntity entity) {
        // Placeholders are numbered from 1 and follow the column list in the INSERT, so the order
        // of these binds must match it.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getProductId());
        statement.bindString(3, entity.getColor());
        statement.bindString(4, entity.getSize());
        statement.bindString(5, entity.getBarcode());
        statement.bindString(6, entity.getExtraPrice());
        // SQLite has no boolean type, so the flag is stored as an integer; an inactive variant
        // binds 0 at index 7.
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public Object save(final VariantEntity entity, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable in its transaction context; the suspending
    // caller resumes with Unit once the insert has committed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVariantEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<VariantEntity>> observeFor(final String productId) {
    // Inactive rows of the product are returned too. An unknown productId gives an empty list,
    // not null.
    final String _sql = "SELECT * FROM product_variants WHERE product_id = ?";
    // The statement is kept for the life of the Flow, because each table change reruns it with the
    // same bound productId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    // The table list tells Room which invalidations rerun the callable and emit a fresh list;
    // false means the read opens no transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"product_variants"}, new Callable<List<VariantEntity>>() {
      @Override
      public List<VariantEntity> call() throws Exception {
        // Each run gets a new cursor, closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, so the column order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfExtraPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_price");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          // Sized from the row count so the list does not grow while rows are added.
          final List<VariantEntity> _result = new ArrayList<VariantEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VariantEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final String _tmpExtraPrice;
            _tmpExtraPrice = _cursor.getString(_cursorIndexOfExtraPrice);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any nonzero value reads as true, so 1 maps to active and 0 to inactive.
            _tmpIsActive = _tmp != 0;
            _item = new VariantEntity(_tmpId,_tmpProductId,_tmpColor,_tmpSize,_tmpBarcode,_tmpExtraPrice,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement outlives single runs, so it is released only when this callable is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Object forProduct(final String productId,
      final Continuation<? super List<VariantEntity>> $completion) {
    // Unlike observeFor, rows whose is_active is not 1 are left out; an unknown productId gives an
    // empty list.
    final String _sql = "SELECT * FROM product_variants WHERE product_id = ? AND is_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VariantEntity>>() {
      @Override
      public List<VariantEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfExtraPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_price");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final List<VariantEntity> _result = new ArrayList<VariantEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VariantEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            final String _tmpExtraPrice;
            _tmpExtraPrice = _cursor.getString(_cursorIndexOfExtraPrice);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            _item = new VariantEntity(_tmpId,_tmpProductId,_tmpColor,_tmpSize,_tmpBarcode,_tmpExtraPrice,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because this statement serves one query only, unlike the one held by
          // observeFor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because no type converters are needed: every column maps to a String or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
