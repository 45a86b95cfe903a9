/*
 * Interprets a parsed MiniScript syntax tree by walking it depth-first. Each visit evaluates its
 * node and returns one of: a plain value, a Var reference, a FifoStack of child results, or a
 * control marker (Break, Continue, Exit or a Return wrapper). Statements pass those markers upward
 * until a loop, a switch or the script root consumes them. Expression visits gather their operands
 * and operator tokens into stacks and hand them to the objs expression classes to compute.
 * Variables and functions live in the ScriptResult taken from the context, whose level counter is
 * raised and lowered around blocks and loop bodies to scope declarations. Every visited token
 * passes through debugStop, which in debug mode reports line changes and may suspend the running
 * thread.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec;

import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.AdditiveExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ArrayDim;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ArrayInit;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.AssignOP;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Break;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ConditionOrExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ConditionalAndExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ConditionalExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Continue;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.EqualityExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ExclusiveOrExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Exit;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.FifoStack;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.FuncallExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.InclusiveAndExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.InclusiveOrExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.MultiplicativeExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Null;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.PostfixExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.PreIncDecExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.RelactionalExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Return;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ScriptTypeObject;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.ShiftExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.SwitchCaseLabel;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.UnaryExp;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Var;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AdditiveExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AllocationExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AndExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArgumentList;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Arguments;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArrayDimensions;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArrayInitializer;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Assignment;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AssignmentOperator;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Block;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.BooleanLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.BreakStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.CharacterLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalAndExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ContinueStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.EmptyStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.EqualityExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ExclusiveOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ExitStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Expression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.FloatLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForEachStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForInit;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Function;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.IfStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.InclusiveOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.IntegerLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Literal;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MiniScript;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MultiplicativeExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Node;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeList;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeListInterface;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeListOptional;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeOptional;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeSequence;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeToken;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NullLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PostfixExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PreDecrementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PreIncrementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryPrefix;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimarySuffix;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryVariable;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.RelationalExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ReturnStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ScriptType;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ShiftExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Statement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StatementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StringLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchLabel;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpressionNotPlusMinus;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.VariableDeclarator;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.VariableInitializer;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement1;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement2;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectDepthFirst;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
 * exe interpreter
 * 
 */
public class ExecutorVisitor extends ObjectDepthFirst {
	/**
	 * Supplies the scope level counter, the variable requestor and the ScriptResult; the level is
	 * raised and lowered in matching pairs around blocks, loop bodies and switch cases.
	 */
	private ScriptContext ctx;
    /**
     * Variable and function store, fetched from the context once in the constructor and shared by
     * every visit and every expression object evaluated here.
     */
    private ScriptResult res = null;
    private IDebugListener debugListener = null;
    private ICreateObjectListener createObjectListener = null;
    private boolean debug;
    /**
     * When true and debugging, debugStop suspends the current thread at each new source line;
     * setOneOver changes it.
     */
    private boolean oneStep = true;
    /**
     * Starts at -1 so that the first token seen always counts as a new line in debugStop.
     */
    private int lastLine = -1;
    /**
     * Last token visited, kept whether or not debugging is on, so callers can tell where execution
     * stands.
     */
    private NodeToken cuurentToken = null;
    
    public NodeToken getCurrentNodeToken() {
		return cuurentToken;
	}
    
    /**
     * Called for every token visited, so a step can only happen on a token. Only a change of begin
     * line counts: several tokens on one line produce one notification and at most one suspension.
     * The thread stays suspended until something resumes it.
     */
    private void debugStop(NodeToken n) {
    	cuurentToken = n;
    	if (!debug) return;
    	if(lastLine != n.getBeginLine()){
    		lastLine = n.getBeginLine();
    		outputVar(lastLine);
    		if (debugListener != null) debugListener.gotoLine(lastLine);
    		if(oneStep){
    			Thread.currentThread().suspend();
    		}
    	}
    }
    
    public void outputVar(int stopLine){
        Map map =  res.getVarMap();
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext()) {
       	 Var key = (Var) iter.next();
       	 Var v = key.getLinkHead();
       	 while((v = v.next()) != null){
       	 }
        }
    }
    

    /**
     * stopLines is not stored. Single-step mode starts on regardless of debug, but it only acts
     * when debug is true.
     */
    public ExecutorVisitor(ScriptContext ctx, boolean debug, int[] stopLines,
							IDebugListener debugListener, ICreateObjectListener createObjectListener) {
        this.ctx = ctx;
        this.debug = debug;
        this.debugListener = debugListener;
        this.createObjectListener = createObjectListener;
        this.oneStep = true;
        res = ctx.getScriptResult();
    }
    
    public void setOneOver(boolean oneStep){
    	this.oneStep = oneStep;
    }
    
    /**
     * A required list always yields a FifoStack, possibly empty, never null.
     */
    public Object visit(NodeList n, Object argu) {
		return  myVisit(n);
    }


    /**
     * An absent optional list yields null rather than an empty stack; many callers test for null
     * to tell "no operators" or "no initializer".
     */
    public Object visit(NodeListOptional n, Object argu) {
        if ( n.present() ) {
        	return myVisit(n);
        }
        return null;
    }

    /**
     * Returns the child's own result unchanged, so the caller sees whatever that child's visit
     * produced, or null when the option is absent.
     */
    public Object visit(NodeOptional n, Object argu) {
    	 if ( n.present() ) return n.getNode().accept( this, argu);
    	 return null;
    }
    
    /**
     * Flattens the children's results into one stack in visiting order, for example a
     * comma-separated list or an operator-operand sequence. A child that returns a stack has its
     * elements moved over one by one. Break or Exit is pushed and ends the walk at once. A Return
     * is unwrapped to its value, pushed, and also ends the walk. Null results are dropped, and
     * Continue is pushed like any other value.
     */
    private FifoStack myVisit(NodeListInterface n) {
            Object _ret = null;
            FifoStack stack = new FifoStack();
            for (Enumeration e = n.elements(); e.hasMoreElements();) {
                _ret = ((Node)e.nextElement()).accept(this,null);
                
                if(_ret == null) continue;
                // Nested stacks are drained here so that markers inside them still stop the outer
                // walk.
                if(_ret instanceof FifoStack) {
                	FifoStack s = (FifoStack) _ret;                	
                	boolean bbreak = false;                	
                	while(s.size() > 0) {
                		Object o = s.pop();
                		if(o == Break.BREAK || o == Exit.EXIT) {
                			stack.push(o);
                			bbreak = true;
                			break;
                		}
                		if(o instanceof Return) {
                			stack.push(((Return)o).getValue());
                			bbreak = true;
                			break;
                		}
                		stack.push(o);
                	}
                	// Stops the outer enumeration too, so no sibling after the marker runs.
                	if(bbreak) break;
                }else if(_ret == Break.BREAK || _ret == Exit.EXIT) {
                	stack.push(_ret);
                	break;
                }else if(_ret instanceof Return) {
                	stack.push(((Return)_ret).getValue());
                	break;
                }else {
                	stack.push(_ret);
                }
            }
            
            return stack;
    }
    
    public Object visit(NodeSequence n, Object argu) {
    	return myVisit(n);
    }


    /**
     * Tokens evaluate to their source text; this is how operator symbols and identifiers reach the
     * expression objects and declarations.
     */
    public Object visit(NodeToken n, Object argu) {
    	debugStop(n);
    	return n.getTokenImage();
    }
    
   
    
	/**
	 * Root of a run. Top-level nodes run in order. Exit is returned as the marker itself, while a
	 * Return is unwrapped so the caller gets the bare value. A Break or Continue at top level is
	 * ignored, and execution goes on with the next node.
	 */
	public Object visit(MiniScript n, Object argu) {
		   NodeListOptional list = n.getNodeListOptional();
          for( Enumeration em = list.elements(); em.hasMoreElements();) {
              Node node = (Node)em.nextElement();
              Object ret = node.accept(this, argu);
              if(ret == Exit.EXIT) return ret;
              if(ret instanceof Return) {
              	return ((Return)ret).getValue();
              }
          }
          return null;
	}
	
	
    public Object visit(Statement n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }
    
    /**
     * Registers a function definition without running it. The body is stored as the unevaluated
     * statement list, and the Function object gets this visitor so it can run that list later.
     */
    public Object visit(Function n, Object argu) {
    	com.dornemex.bos.ctrl.script.miniscript.exec.objs.Function f = new com.dornemex.bos.ctrl.script.miniscript.exec.objs.Function(this);
        String name = (String)n.getNodeToken1().accept(this,argu);
        f.setName(name);
        
        // The optional parameter list comes back flattened as names with separators between them.
        // The loop takes a name, then discards the next element whenever one remains, so a, ",", b
        // yields parameters a and b.
        FifoStack stack = (FifoStack)n.getNodeOptional().accept(this, argu);
        if(stack != null)
        while(stack.size() > 0 ){        	
        	f.addParamName((String)stack.pop());
        	if(stack.size() > 0)
        		stack.pop(); 
        }
        f.setStatements(n.getNodeListOptional());
        res.defineFunction(f);
        return f;
    }
    
  
    /**
     * Declares a variable at the current scope level. Match-level marks it as bound to exactly
     * this level, so it does not resolve to an outer variable with the same name.
     */
    public Object visit(VariableDeclarator n, Object argu) {
        ScriptResult res = ctx.getScriptResult();
        String name = (String)n.getNodeToken1().accept(this,argu);
        Var var = new Var(name,ctx.getLevel());
        var.setMatchLevel(true);
        FifoStack stack = (FifoStack)n.getNodeOptional().accept(this, argu);
        if(stack == null){
        	res.setVar(var, null);
            return null;
        }
        // The optional part is a two-element sequence; the first pop discards its leading element
        // and the second yields the evaluated initializer.
        stack.pop();
        Object v = stack.pop();
        res.setVar(var,v);
        return v;
    }

    
    public Object visit(Block n, Object argu) {
        // Each block opens a scope level. The finally restores it even when a statement throws.
        // Continue, Break, Exit and Return are handed up to the statement that consumes them.
        try {
            ctx.incLevel();
            return runStatements(n.getNodeListOptional(), argu);
        } finally {
            ctx.decLevel();
        }
    }

    
    /**
     * Runs statements in order until one yields Continue, Break, Exit or a Return, which is given
     * back; null when all ran.
     */
    private Object runStatements(NodeListOptional list, Object argu) {
        // A Continue is also returned here, unlike in myVisit, so a loop body made of a block can
        // report it to its loop.
        for( Enumeration em = list.elements(); em.hasMoreElements();) {
            Object ret = ((Node)em.nextElement()).accept(this, argu);
            if(ret == Continue.CONTINUE || ret == Exit.EXIT || ret == Break.BREAK || ret instanceof Return) {
            	return ret;
            }
        }
        return null;
    }

    /**
     * A loop condition; a plain variable arrives as a Var and is resolved first.
     */
    private boolean test(Expression e, Object argu) {
        // A non-Boolean condition fails with a ClassCastException from the cast.
        Object obj = e.accept(this, argu);
        if(obj instanceof Var) obj = res.getVar((Var)obj);
        return ((Boolean)obj).booleanValue();
    }

    /**
     * What a loop gives its caller once it ends: Exit and Return go on up, Break and Continue
     * were its own.
     */
    private static Object loopResult(Object ret) {
        // Example: a body that returned Break gives null to the loop's caller, while a Return
        // wrapper is passed on so the enclosing function can unwrap it.
        return ret == Exit.EXIT || ret instanceof Return ? ret : null;
    }

    public Object visit(EmptyStatement n, Object argu) {
        return null;
    }

    
    /**
     * The condition may be a Var reference or an already computed value; a reference is looked up
     * in the result store before unboxing.
     */
    public Object visit(IfStatement n, Object argu) {
    	
        Object obj =  n.getExpression().accept( this, argu);
        if(obj instanceof Var) {
        	obj = res.getVar((Var)obj);
        }
        Boolean b = (Boolean)obj;
        // The branch's result goes up, so break, continue, return and exit reach their loop or
        // function.
        if(b) return n.getStatement().accept( this, argu);
        // The else part is a two-element sequence whose second element is the statement to run.
        if(n.getNodeOptional1().present())
            return ((NodeSequence)n.getNodeOptional1().getNode()).elementAt(1).accept( this, argu);
        return null;
    }

    
    /**
     * The outer level holds variables declared in the init part, so they outlive each iteration
     * but not the loop. Each pass runs the body in a further level, then the update part, then
     * re-tests the condition.
     */
    public Object visit(ForStatement n, Object argu) {
    	ctx.incLevel();
        Object ret = n.getNodeOptional().accept( this, argu);
        
        boolean b = test(n.getExpression(), argu);

        while(b) {
        	ctx.incLevel();
            ret = n.getStatement().accept( this, argu);
            ctx.decLevel();
            
            // Continue is not listed, so it skips only the rest of the body; the update still runs
            // before the next test.
            if(ret == Break.BREAK || ret == Exit.EXIT || ret instanceof Return) break;
            n.getNodeOptional1().accept(this,argu);
            b = test(n.getExpression(), argu);
        }
        ctx.decLevel();
        return loopResult(ret);
    }

    
    /**
     * With several comma-separated init items, the last one's result is returned; otherwise the
     * single choice's result is.
     */
    public Object visit(ForInit n, Object argu) {
        Object ret = n.getNodeChoice().accept(this,argu);
        FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
        if(stack != null) ret = stack.getList().getLast();
        return ret;
    }

    
    /**
     * The loop variable is declared once at the loop's own level, and then reassigned for each
     * element. A null collection value skips the loop entirely, and the body never runs.
     */
    public Object visit(ForEachStatement n, Object argu) {
    	ctx.incLevel();
    	Object ret = null;
        Var var = new Var((String)n.getNodeToken2().accept(this,argu),ctx.getLevel());
        var.setMatchLevel(true);
        res.setVar(var,var.getValue());
        Object cc = n.getExpression().accept(this,argu);
        if(cc != null) {
        if(cc instanceof Var) cc = res.getVar((Var)cc);
        // ObjectIterator decides how the evaluated value is walked element by element.
        Iterator iter = new ObjectIterator(cc).iterator();
        while(iter.hasNext()) {
            res.setVar(var,iter.next());
            ret = n.getStatement().accept(this,argu);
            if(ret == Break.BREAK || ret == Exit.EXIT || ret instanceof Return) break;
         }
        }
        ctx.decLevel();
        return loopResult(ret);
    }

    
    /**
     * Tests before each pass, so the body may run zero times. Each pass gets its own scope level.
     */
    public Object visit(WhileStatement1 n, Object argu) {
    	Object ret = null;
        while(test(n.getExpression(), argu)) {
        	ctx.incLevel();
            ret = n.getStatement().accept(this,argu);
            ctx.decLevel();
            if(ret == Break.BREAK || ret == Exit.EXIT || ret instanceof Return) break;
        }
        return loopResult(ret);
    }

    
    /**
     * Runs the body once before the first test, so the body always runs at least once.
     */
    public Object visit(WhileStatement2 n, Object argu) {
    	Object ret = null;
        do {
        	ctx.incLevel();
            ret = n.getStatement().accept(this,argu);
            ctx.decLevel();
            
            if(ret == Break.BREAK || ret == Exit.EXIT || ret instanceof Return) break;
        }while(test(n.getExpression(), argu));
        return loopResult(ret);
    }

    
    /**
     * Case labels are tried in order and compared with the switch value through OperationUtil's
     * "==". Once one matches, hasEnter makes every later case body run as well (fall-through)
     * until a body ends in Break or another marker. Example: with value 2 and cases 1, 2 and 3,
     * case 2's body runs, then case 3's. A default label only records its statements. They run
     * after all cases are checked, and only if no case matched.
     */
    public Object visit(SwitchStatement n, Object argu) {
        Object caseValue = n.getExpression().accept(this,argu);
        if(caseValue instanceof Var) caseValue = res.getVar((Var)caseValue);
        NodeListOptional list = n.getNodeListOptional();
        Object ret = null;
        SwitchLabel label = null;
        NodeListOptional selectedLableStmt = null;
        boolean hasEnter = false;
        
        for( Enumeration em = list.elements(); em.hasMoreElements();) {
            NodeSequence    node = (NodeSequence)em.nextElement();
            label = (SwitchLabel)node.elementAt(0);
            ret = label.accept(this,argu);
            // Each case body, and the default, runs in its own scope level, restored in finally.
            if(ret == null) {//default
            	selectedLableStmt = (NodeListOptional)node.elementAt(1);
                continue;
            }
                        
            if(ret instanceof Var) ret = res.getVar((Var)ret);
            boolean b = hasEnter || ((Boolean)OperationUtil.op("==",caseValue,ret)).booleanValue();
            if(b) {
            	try {
            		ctx.incLevel();            	
            		hasEnter = true;
            		// Clearing the remembered default means it will not run after a match, even
            		// when the default label came earlier in the list.
            		selectedLableStmt = null;
            		// A case ends at break (the switch is done), or hands continue, exit and return up.
            		Object rr = runStatements((NodeListOptional)node.elementAt(1),argu);
            		if(rr == Break.BREAK) return null;
            		if(rr != null) return rr;
            	}finally {
            		ctx.decLevel();
            	}
            }
        }
        
        if(selectedLableStmt != null) {
           try {
        	   ctx.incLevel();
        	   Object rr = runStatements(selectedLableStmt,argu);
        	   // Break only leaves the switch, so it becomes null; Continue, Exit and Return go on
        	   // to the enclosing loop or function.
        	   return rr == Break.BREAK ? null : rr;
           }finally {
        	   ctx.decLevel();
           }
        }
        
        return null;
    }

    
    /**
     * The label's evaluated expression is turned into the case value; per the check in the switch
     * visit, a default label yields null.
     */
    public Object visit(SwitchLabel n, Object argu) {
    	 return new SwitchCaseLabel(null,(FifoStack)n.getNodeChoice().accept(this,argu)).eval(res);
    }

    
    public Object visit(BreakStatement n, Object argu) {
        return Break.BREAK;
    }
    
    
    /**
     * The wrapper tells callers that a value is being returned rather than computed; myVisit,
     * MiniScript and function calls unwrap it.
     */
    public Object visit(ReturnStatement n, Object argu) {
    	return new Return(n.getExpression().accept(this,argu));
    }

    
    public Object visit(ContinueStatement n, Object argu) {
        return Continue.CONTINUE;
    }
    
    
    /**
     * Resetting the level to 0 drops out of all nested scopes before the marker travels up to the
     * root.
     */
    public Object visit(ExitStatement n, Object argu) {
    	ctx.setLevel(0);
    	return Exit.EXIT;
    }
    
    
    public Object visit(StatementExpression n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }

   
    /**
     * The left side must evaluate to a Var reference, so array elements and this-qualified names
     * work too. The operator object applies plain or compound assignment through the result store
     * and returns what doAssign gives back.
     */
    public Object visit(Assignment n, Object argu) {
     	  Var var = (Var)n.getPrimaryExpression().accept(this,argu);
      	  AssignOP op = (AssignOP)n.getAssignmentOperator().accept(this,argu);
      	  Object value = n.getExpression().accept(this,argu);
      	  return op.doAssign(var,value,res);
    }

    
    /**
     * The operator token image is what tells increment from decrement, so both visits share
     * PreIncDecExp. The operand is passed as evaluated, normally a Var.
     */
    public Object visit(PreIncrementExpression n, Object argu) {
    	Object pre = n.getNodeToken().accept(this,argu);
    	FifoStack stack = new FifoStack();
    	stack.push(pre);
    	Object value = n.getPrimaryExpression().accept(this,argu);
    	return new PreIncDecExp(value,stack).eval(res);
    }
    
    
    public Object visit(PreDecrementExpression n, Object argu) {
     	Object pre = n.getNodeToken().accept(this,argu);
    	FifoStack stack = new FifoStack();
    	stack.push(pre);
    	Object value = n.getPrimaryExpression().accept(this,argu);
    	return new PreIncDecExp(value,stack).eval(res);
    }

    
    /**
     * Without suffixes the prefix's value, often a Var, is returned as is. With suffixes, all of
     * them are flattened into one stack and evaluated by FuncallExp against the prefix, with the
     * context's variable requestor for name lookup.
     */
    public Object visit(PrimaryExpression n, Object argu) {
     	Object obj = n.getPrimaryPrefix().accept(this,argu);
     	
    	if(n.getNodeListOptional().present()) {
    		int c = 0;
    		FifoStack stack = new FifoStack();
    		for(Enumeration e = n.getNodeListOptional().elements();e.hasMoreElements();) {
    			PrimarySuffix ps = (PrimarySuffix)e.nextElement();
    			c++;
    			FifoStack buf= (FifoStack)ps.accept(this,argu);
    			stack.pushAll(buf);
    		}
    		obj = new FuncallExp(obj,stack,ctx.getVarRequestor()).eval(res);
    	} 
    	return obj;
    }

    
    public Object visit(PrimaryPrefix n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }

    
    /**
     * Builds a Var reference rather than reading its value, so callers can assign to it or resolve
     * it with getVar. A this prefix pins the lookup to level 0 and requires an exact level match.
     * Example: this.x gives Var x at level 0, while a[2] gives an element reference of a at the
     * current level.
     */
    public Object visit(PrimaryVariable n, Object argu) {       
        FifoStack thisStack = (FifoStack)n.getNodeOptional().accept(this,argu);//this   
    	boolean forceTopLevel = thisStack != null;
        int level = forceTopLevel ? 0 : ctx.getLevel();
        String name = (String)n.getNodeToken().accept(this,argu);  
        FifoStack v = (FifoStack)n.getNodeOptional1().accept(this,argu);
        Var var = null;

        if(v != null) {
        	// The first pop discards the subscript's leading element; the second is the index,
        	// which is resolved if it is a variable and must end up an Integer.
        	v.pop();        	
        	Object i = v.pop();        	
        	if(i instanceof Var) i = res.getVar((Var)i);
        	if(! (i instanceof Integer)) throw new RuntimeException("Array subscript must be integer type.");
            var = new Var(name,((Integer)i).intValue(),level);
        }else {
        	var = new Var(name,level);
        }
        var.setMatchLevel(forceTopLevel);
        return var;
    }
    
    
    /**
     * Creation is delegated to ScriptTypeObject, which gets the type name, the constructor
     * arguments or null, and the array dimensions or null; the create-object listener passed in is
     * the one given to the constructor.
     */
    public Object visit(AllocationExpression n, Object argu) {
    	ScriptTypeObject obj = new ScriptTypeObject(ctx,createObjectListener);
    	obj.setTypeName((String)n.scriptType.accept(this,argu));
    	obj.setArguments((FifoStack)n.getNodeOptional().accept(this,argu));
    	obj.setArrayDimensions((ArrayDim)n.getNodeOptional1().accept(this,argu));
    	return obj.createObject();
    }

    /**
     * Joins the first token with each following token, in stack order, into one type name, so a
     * qualified name's parts and dots come back as a single string.
     */
    public Object visit(ScriptType n, Object argu) {
    	StringBuilder s = new StringBuilder();
    	s.append(n.getNodeToken().accept(this,argu));
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this,argu);
    	 if(stack != null) {
    	           	while(stack.size() > 0) {
    	           		s.append( stack.pop());
    	           	}
    	 }
    	return s.toString();
    }

    
    public Object visit(ArrayDimensions n, Object argu) {
    	return new ArrayDim((FifoStack)n.getNodeChoice().accept(this,argu));
    }

    
    public Object visit(ArrayInitializer n, Object argu) {
    	// Each item is run on its own: a null value keeps its place and a trailing comma adds none.
    	FifoStack items = new FifoStack();
    	for (Enumeration e = n.getNodeListOptional().elements(); e.hasMoreElements();) {
    		Object v = ((NodeSequence) e.nextElement()).elementAt(0).accept(this, argu);
    		items.push(v == null ? Null.NULL : v);
    	}
    	return new ArrayInit(items);
    }

    
    public Object visit(VariableInitializer n, Object argu) {
    	return n.getNodeChoice().accept(this,argu);
    }

    
    
    public Object visit(PrimarySuffix n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }
    
 

    
    public Object visit(Literal n, Object argu) {        
    	return n.getNodeChoice().accept(this,argu);
    }

    
    /**
     * A value containing L in either case is read as a Long without its last character, so 10L
     * gives Long 10. Any other value is parsed as an Integer.
     */
    public Object visit(IntegerLiteral n, Object argu) {
        String s = (String)n.getNodeToken().accept(this,argu);
        if(s.toUpperCase().indexOf((int)'L') != -1) {
        	return Long.valueOf(s.substring(0,s.length() - 1));
        }
        return Integer.valueOf(s);
    }

    
    /**
     * A D or d suffix gives a Double without the suffix, so 2.5d gives 2.5. Otherwise the Float
     * constructor parses the text, and it accepts an optional f suffix the same way Java literals
     * do.
     */
    public Object visit(FloatLiteral n, Object argu) {
        String s = (String)n.getNodeToken().accept(this,argu);
        if(s.toUpperCase().indexOf((int)'D') != -1) {
        	return  new Double(s.substring(0,s.length() - 1));
        }
        return new Float(s);
    }

   
    public Object visit(CharacterLiteral n, Object argu) {
    	// The token includes its quotes, so the character right after the opening quote is taken,
    	// as in 'a' giving a.
    	return ((String)n.getNodeToken().accept(this,argu)).charAt(1);
    }

    
    public Object visit(StringLiteral n, Object argu) {
    	String s = (String)n.getNodeChoice().accept(this,argu);
    	// The surrounding quotes are removed, then backslash sequences are replaced with the
    	// characters they name, so source text a\tb becomes a, a tab, b.
    	return s.substring(1,s.length() - 1)
                .replaceAll("\\\\r","\r")
                .replaceAll("\\\\n","\n")
                .replaceAll("\\\\t","\t")
                .replaceAll("\\\\\"","\"")
                .replaceAll("\\\\'","'")
                .replaceAll("\\\\\\\\","\\\\");
    }

    
    public Object visit(BooleanLiteral n, Object argu) {
    	String s = (String)n.getNodeChoice().accept(this,argu);
        return Boolean.valueOf(s);
    }

    
    public Object visit(NullLiteral n, Object argu) {
    	// A shared marker stands for null so that a null value can still be pushed and kept in
    	// stacks, where real nulls are dropped.
    	return Null.NULL;
    }

    
    public Object visit(Arguments n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }
    
    
    public Object visit(ArgumentList n, Object argu) {
         return n.getNodeSequence().accept(this,argu);
    }
    
    
    /**
     * Wraps the operator text, such as = or a compound form, for use by the assignment visit.
     */
    public Object visit(AssignmentOperator n, Object argu) {
    	return new AssignOP((String)n.getNodeChoice().accept(this,argu));
    }
    
    
    /**
     * The postfix operator is optional; without one the stack stays null and PostfixExp gets only
     * the operand.
     */
    public Object visit(PostfixExpression n, Object argu) {
    	Object _ret = n.getPrimaryExpression().accept(this,argu);
    	String op = (String)n.getNodeOptional().accept(this, argu);
    	FifoStack stack = null;
    	if(op != null) {
    		stack = new FifoStack();
    		stack.push(op);
    	}
    	
    	return new PostfixExp(_ret,stack).eval(res);
    }
    
    
    public Object visit(Expression n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }
    
    /**
     * Each binary level below follows one pattern: the first operand is evaluated alone, and the
     * remaining operator-operand pairs come back flattened into one stack, or null when there are
     * none. Both go to the matching objs expression, which folds them and returns the result.
     */
    public Object visit(ConditionalExpression n, Object argu) {
    	Object b = n.getConditionalOrExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeOptional().accept(this, argu);
    	return new ConditionalExp(b,stack).eval(res);
    }
    
    
    public Object visit(ConditionalOrExpression n, Object argu) {
    	Object _ret = n.getConditionalAndExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new ConditionOrExp(_ret,stack).eval(res);	
    }
    
    
    public Object visit(ConditionalAndExpression n, Object argu) {
    	Object _ret = n.getInclusiveOrExpression().accept(this,argu);    	
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new ConditionalAndExp(_ret,stack).eval(res);	
    }
    
    
    public Object visit(InclusiveOrExpression n, Object argu) {
    	Object  _ret= n.getExclusiveOrExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new InclusiveOrExp(_ret,stack).eval(res);	
    }
    
    
    public Object visit(ExclusiveOrExpression n, Object argu) {
    	Object _ret = n.getAndExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new ExclusiveOrExp(_ret,stack).eval(res);    	
    }
    
  
    
    public Object visit(AndExpression n, Object argu) {
    	Object _ret = n.getEqualityExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new InclusiveAndExp(_ret,stack).eval(res);
    }
    
    public Object visit(EqualityExpression n, Object argu) {
    	Object b = n.getRelationalExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new EqualityExp(b,stack).eval(res);
    }

    
    public Object visit(RelationalExpression n, Object argu) {
        Object shift = n.getShiftExpression().accept(this,argu);
        FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new RelactionalExp(shift,stack).eval(res);
    }
 
    public Object visit(ShiftExpression n, Object argu) {
    	Object _ret = n.getAdditiveExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, argu);
    	return new ShiftExp(_ret,stack).eval(res);
    }
    
    public Object visit(AdditiveExpression n, Object argu) {
        Object _ret = n.getMultiplicativeExpression().accept(this,argu);
        // The child list is visited with a null argument instead of argu.
        FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, null);
    	return new AdditiveExp(_ret,stack).eval(res);
    }
    
    public Object visit(MultiplicativeExpression n, Object argu) {
    	Object _ret = n.getUnaryExpression().accept(this,argu);
    	FifoStack stack = (FifoStack)n.getNodeListOptional().accept(this, null);
    	return new MultiplicativeExp(_ret,stack).eval(res);
    }

    /**
     * A sign or prefix form comes back as a stack of operator and operand, which UnaryExp applies.
     * Any other choice has already produced its value and is returned unchanged.
     */
    public Object visit(UnaryExpression n, Object argu) {
    	Object obj = n.getNodeChoice().accept(this,argu);
    	if(obj instanceof FifoStack)
    		obj = new UnaryExp(null,(FifoStack)obj).eval(res);
    	return obj;
    }

    public Object visit(UnaryExpressionNotPlusMinus n, Object argu) {
        return n.getNodeChoice().accept(this,argu);
    }
}
