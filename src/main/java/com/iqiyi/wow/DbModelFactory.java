/*
 * Builds the ObjectBox store builder for four entities, CircleReadRecordBoxEntity, DbMessage,
 * DefaultEntity and SubEntity. buildModelBytes first serializes a schema with fixed (id, uid)
 * pairs for each entity, property and index. createModel passes those bytes to a BoxStoreBuilder
 * and then registers the EntityInfo of each entity. The ids in the bytes must agree with those the
 * EntityInfo classes report. For example, DefaultEntity is entity 1 with property id 1 here, and
 * DefaultEntityInfo returns entity id 1 and builds its id Property with id 1.
 */
package com.iqiyi.wow;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

import venus.CircleReadRecordBoxEntity_;
import venus.msgcenter.DbMessage_;

public class DbModelFactory {
    /**
     * Returns an unbuilt builder, so the caller can still configure it before building the store.
     */
    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder boxModel = new BoxStoreBuilder(buildModelBytes());
        boxModel.entity(CircleReadRecordBoxEntity_.__INSTANCE);
        boxModel.entity(DbMessage_.__INSTANCE);
        boxModel.entity(DefaultEntityInfo.instance);
        boxModel.entity(SubEntityInfo.INSTANCE);
        return boxModel;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id is the highest entity id in the model. CircleReadRecordBoxEntity has
        // id 4 and the same uid, and the other entities use ids 1 to 3.
        modelBuilder.lastEntityId(4, 7257783860519787802L);
        // Index 4 with this uid is the circleId index below. It is the highest index id, and the
        // msgId index uses 3.
        modelBuilder.lastIndexId(4, 7322164338213134892L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CircleReadRecordBoxEntity");
        // The last property id must be the highest property id of the entity. Its properties use
        // ids 4, 1 and 2, so the last one is 4.
        entityBuilder.id(4, 7257783860519787802L).lastPropertyId(4, 4825659538381699687L);
        entityBuilder.flags(1);
        entityBuilder.property("dbId", 6).id(4, 4825659538381699687L).flags(5);
        entityBuilder.property("circleId", 9).id(1, 8574924114212429680L).flags(2080).indexId(4, 7322164338213134892L);
        entityBuilder.property("lastReadTs", 6).id(2, 4909912317051649884L).flags(4);
        entityBuilder.entityDone();
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("DbMessage");
        // Its properties use ids 7, 9, 4, 8, 5, 2 and 3, so the last property id is 9, which is
        // msgId's id and uid.
        entityBuilder2.id(3, 613020392026455761L).lastPropertyId(9, 4270400566342130308L);
        entityBuilder2.flags(1);
        entityBuilder2.property("id", 6).id(7, 3102171313939929326L).flags(133);
        entityBuilder2.property("msgId", 9).id(9, 4270400566342130308L).flags(2080).indexId(3, 6294664222434179818L);
        entityBuilder2.property("type", 5).id(4, 6731995025204338877L).flags(4);
        entityBuilder2.property("subType", 9).id(8, 4215760204452265205L);
        entityBuilder2.property("ts", 6).id(5, 3634919119422580593L).flags(4);
        entityBuilder2.property("msgBody", 9).id(2, 1209990318199834597L);
        entityBuilder2.property("hasRead", 1).id(3, 5738314494084593286L).flags(4);
        entityBuilder2.entityDone();
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("DefaultEntity");
        entityBuilder3.id(1, 6396010736719965894L).lastPropertyId(1, 4189766427042363841L);
        entityBuilder3.flags(1);
        entityBuilder3.property("id", 6).id(1, 4189766427042363841L).flags(5);
        entityBuilder3.entityDone();
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("SubEntity");
        // Property ids 1 to 3 make 3 the last id, which matches param.
        entityBuilder4.id(2, 7971359861866713228L).lastPropertyId(3, 6939959679149915993L);
        entityBuilder4.flags(1);
        entityBuilder4.property("id", 6).id(1, 691665593849171445L).flags(5);
        entityBuilder4.property("name", 9).id(2, 7946666931230845437L);
        entityBuilder4.property("param", 9).id(3, 6939959679149915993L);
        entityBuilder4.entityDone();
        return modelBuilder.build();
    }
}
