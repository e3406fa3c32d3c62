package com.iqiyi.datasource.db.dbentity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/** A stored row with only its id; DefaultEntityInfo and DefaultEntityCursor map it. */
@Entity
public class DefaultEntity {
    @Id
    public long id;
}
