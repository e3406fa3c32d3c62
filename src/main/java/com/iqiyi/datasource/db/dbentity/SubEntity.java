package com.iqiyi.datasource.db.dbentity;

import com.iqiyi.datasource.db.convert.MapConvert;

import java.util.Map;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** A stored name with its parameters; SubEntityInfo and SubEntityCursor map it. */
@Entity
public class SubEntity {
    @Id
    public long id;
    public String name;
    @Convert(converter = MapConvert.class, dbType = String.class)
    public Map<String, String> param;
}
