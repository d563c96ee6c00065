/*
 * Room entity for table data_list, whose only column holds the whole ResultPojo list serialized to
 * JSON text by Converters and also serves as the primary key.
 */
package com.belvevik.aitylgames.roomDb;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belvevik.aitylgames.ResultPojo;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "data_list")
public class DataList {
    /**
     * Because the serialized list is the key, a REPLACE insert overwrites only a row with
     * identical JSON, and any changed list adds a new row.
     */
    @PrimaryKey
    @ColumnInfo(name="resultPojos")
    @NonNull
    private List<ResultPojo> resultPojos = new ArrayList<>();

    public DataList(@NonNull List<ResultPojo> resultPojos) {
        this.resultPojos = resultPojos;
    }

    @NonNull
    public List<ResultPojo> getResultPojos() {
        return resultPojos;
    }

    public void setResultPojos(@NonNull List<ResultPojo> resultPojos) {
        this.resultPojos = resultPojos;
    }
}
