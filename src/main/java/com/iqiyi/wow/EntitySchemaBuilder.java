/*
 * Builds the ObjectBox store builder for the single UniqEntity type. buildSchemaBytes encodes the
 * model, and createEntitySchema wraps those bytes and registers UniqEntityInfo.instance. The
 * caller still sets a directory and calls build, as PingbackCacheStore does.
 */
package com.iqiyi.wow;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class EntitySchemaBuilder {

    public static BoxStoreBuilder createEntitySchema()
    {
        BoxStoreBuilder schema = new BoxStoreBuilder(buildSchemaBytes());
        schema.entity(UniqEntityInfo.instance);
        return schema;
    }

    private static byte[] buildSchemaBytes()
    {
        ModelBuilder schemaBuilder = new ModelBuilder();
        schemaBuilder.lastEntityId(1, 5124543549609609470L);
        schemaBuilder.lastIndexId(1, 6649613030755924445L);
        schemaBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = schemaBuilder.entity("UniqEntity");

        // These ids must agree with UniqEntityInfo: entity id 1, key property id 3 and value
        // property id 2. lastPropertyId names the highest property id in use, which is 3, for key.
        entityBuilder.id(1, 5124543549609609470L)//
                .lastPropertyId(3, 1632855903600913253L);


        entityBuilder.flags(1);
        entityBuilder.property("id", 6)//
                .id(1, 2057117837124088758L)//
                .flags(5);

        // key carries index 1, the same index named in lastIndexId above.
        entityBuilder.property("key", 9)//
                .id(3, 1632855903600913253L)//
                .flags(2048)//
                .indexId(1, 6649613030755924445L);

        entityBuilder.property("value", 9)//
                .id(2, 6928872310646531589L);


        entityBuilder.entityDone();

        return schemaBuilder.build();
    }



}
