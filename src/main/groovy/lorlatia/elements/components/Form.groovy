/*
 * Builds a form from field specifications and fills its initial values from a record.
 */
package lorlatia.elements.components

class Form {

	String action
	Class validate
	List<Field> fields = []
	Map values

	Field addField(Map args) {
		// The class entry picks the component type and every other key except id goes to its map
		// constructor, so [class: Textarea, id: 'query', rows: 5] builds Textarea(rows: 5).
		Field field = new Field(id: args.id, component: args['class'].newInstance(args.findAll { !(it.key in ['class', 'id']) }))
		fields << field
		field
	}

	void setValues(Object obj) {
		// Only id and the fields already added are copied, so fields must be added before values
		// are set.
		values = [id: obj.id] + fields.collectEntries { [it.id, obj[it.id]] }
	}
}
