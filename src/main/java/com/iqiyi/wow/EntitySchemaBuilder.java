package com.iqiyi.wow;

public class EntitySchemaBuilder {

    /**
     * Registers UniqEntityInfo on the built schema.
     */
    public static cck createEntitySchema()
    {
        cck schema = new cck(buildSchemaBytes());
        schema.a(UniqEntityInfo.instance);
        return schema;
    }

    private static byte[] buildSchemaBytes()
    {
        cco schemaBuilder = new cco();
        schemaBuilder.a(1, 5124543549609609470L);
        schemaBuilder.b(1, 6649613030755924445L);
        schemaBuilder.c(0, 0L);
        // The entity name and the field names id, key and value match the names used in
        // UniqEntityInfo.
        cco.aux entityBuilder = schemaBuilder.a("UniqEntity");

        entityBuilder.a(1, 5124543549609609470L)//
                .b(3, 1632855903600913253L);


        entityBuilder.a(1);
        entityBuilder.a("id", 6)//
                .a(1, 2057117837124088758L)//
                .a(5);

        entityBuilder.a("key", 9)//
                .a(3, 1632855903600913253L)//
                .a(2048)//
                .b(1, 6649613030755924445L);

        entityBuilder.a("value", 9)//
                .a(2, 6928872310646531589L);


        entityBuilder.b();

        byte[] bytes = schemaBuilder.a();
        return bytes;
    }



}
