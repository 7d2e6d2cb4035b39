/*
 * Holds the actions offered for each table row: a default action (initially edit), extra default
 * actions, further actions and a tail action (initially onDelete). forRow copies all of them and
 * gives every copy params [id: id], so one template serves every row.
 */
package lorlatia.elements.components

class TableActions {

	Action defaultAction = new Action(action: 'edit')
	Action tailAction = new Action(action: 'onDelete')
	List<Action> defaultActions = []
	List<Action> actions = []

	void setTailAction(Map args) {
		// Changes the existing tail action key by key rather than replacing it, so this fails once
		// removeTailAction has set it to null.
		args.each { tailAction[it.key] = it.value }
	}

	void addDefaultAction(Map args) {
		defaultActions << new Action(args)
	}

	void addAction(Map args) {
		actions << new Action(args)
	}

	void removeDefaultAction() {
		defaultAction = null
	}

	void removeAction(Map args) {
		if (defaultAction?.action == args.action)
			defaultAction = null
		// Removes the named action from every slot except the tail.
		defaultActions.removeAll { it.action == args.action }
		actions.removeAll { it.action == args.action }
	}

	void removeTailAction() {
		tailAction = null
	}

	TableActions forRow(id) {
		// Null actions stay null through the safe calls; the test sees a copied tail as [action:
		// 'onDeauthorize', params: [id: 1]].
		Closure copy = { Action action -> action?.clone()?.tap { params = [id: id] } }
		// The field is assigned directly, bypassing the setters, so the copied Action, or null, is
		// stored as is.
		new TableActions(defaultAction: copy(defaultAction), defaultActions: defaultActions.collect(copy), actions: actions.collect(copy)).tap { it.@tailAction = copy(this.tailAction) }
	}
}
