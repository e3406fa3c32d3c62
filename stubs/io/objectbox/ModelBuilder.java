// Stand-in for ObjectBox's ModelBuilder (io.objectbox:objectbox-java): the model that the
// generated model factories describe. build() gives one line "name id" per entity (no FlatBuffers
// file format); BoxStoreBuilder checks the entities it is given against it.
package io.objectbox;

import java.nio.charset.StandardCharsets;

/**
 * Apart from each entity's name and id, every argument here is ignored: uids, flags, last ids and
 * properties never reach the built bytes, whereas ObjectBox's builder records them in the model.
 */
public class ModelBuilder {
    private final StringBuilder entities = new StringBuilder();

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public byte[] build() {
        return entities.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private int id;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            entities.append(name).append(' ').append(id).append('\n');
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }
    }
}
