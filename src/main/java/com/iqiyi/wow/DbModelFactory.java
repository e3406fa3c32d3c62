package com.iqiyi.wow;

import venus.CircleReadRecordBoxEntity_;
import venus.msgcenter.DbMessage_;

public class DbModelFactory {
    /**
     * Registers the four entities whose layouts buildModelBytes describes. The entity names there
     * must match these entity classes.
     */
    public static BoxModel createModel() {
        BoxModel boxModel = new BoxModel(buildModelBytes());
        boxModel.addEntity(CircleReadRecordBoxEntity_.__INSTANCE);
        boxModel.addEntity(DbMessage_.__INSTANCE);
        boxModel.addEntity(DefaultEntityInfo.instance);
        boxModel.addEntity(SubEntityInfo.INSTANCE);
        return boxModel;
    }

    /**
     * The ids and uids below identify stored entities and properties and must stay fixed once a
     * database file exists.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These values equal the highest entity id (4) and index id (4), both from
        // CircleReadRecordBoxEntity below; a new entity or index must raise them.
        modelBuilder.setLastEntityId(4, 7257783860519787802L);
        modelBuilder.setLastIndexId(4, 7322164338213134892L);
        // Zero: the model defines no relations.
        modelBuilder.setLastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CircleReadRecordBoxEntity");
        entityBuilder.setId(4, 7257783860519787802L).setIdUid(4, 4825659538381699687L);
        entityBuilder.setFlags(1);
        entityBuilder.property("dbId", 6).setId(4, 4825659538381699687L).setFlags(5);
        entityBuilder.property("circleId", 9).setId(1, 8574924114212429680L).setFlags(2080).setIndexId(4, 7322164338213134892L);
        entityBuilder.property("lastReadTs", 6).setId(2, 4909912317051649884L).setFlags(4);
        entityBuilder.endEntity();
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("DbMessage");
        entityBuilder2.setId(3, 613020392026455761L).setIdUid(9, 4270400566342130308L);
        entityBuilder2.setFlags(1);
        entityBuilder2.property("id", 6).setId(7, 3102171313939929326L).setFlags(133);
        entityBuilder2.property("msgId", 9).setId(9, 4270400566342130308L).setFlags(2080).setIndexId(3, 6294664222434179818L);
        entityBuilder2.property("type", 5).setId(4, 6731995025204338877L).setFlags(4);
        entityBuilder2.property("subType", 9).setId(8, 4215760204452265205L);
        entityBuilder2.property("ts", 6).setId(5, 3634919119422580593L).setFlags(4);
        entityBuilder2.property("msgBody", 9).setId(2, 1209990318199834597L);
        entityBuilder2.property("hasRead", 1).setId(3, 5738314494084593286L).setFlags(4);
        entityBuilder2.endEntity();
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("DefaultEntity");
        entityBuilder3.setId(1, 6396010736719965894L).setIdUid(1, 4189766427042363841L);
        entityBuilder3.setFlags(1);
        entityBuilder3.property("id", 6).setId(1, 4189766427042363841L).setFlags(5);
        entityBuilder3.endEntity();
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("SubEntity");
        entityBuilder4.setId(2, 7971359861866713228L).setIdUid(3, 6939959679149915993L);
        entityBuilder4.setFlags(1);
        entityBuilder4.property("id", 6).setId(1, 691665593849171445L).setFlags(5);
        entityBuilder4.property("name", 9).setId(2, 7946666931230845437L);
        entityBuilder4.property("param", 9).setId(3, 6939959679149915993L);
        entityBuilder4.endEntity();
        return modelBuilder.build();
    }
}
