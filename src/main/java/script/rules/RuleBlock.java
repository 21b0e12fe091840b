package script.rules;

import app.actor.Actor;

import java.io.DataInputStream;

/**
 * A conditional block of matchers and rules to be applied.
 */
public final class RuleBlock extends BaseNode
{
	public static final byte MODE_ALL = 0;
	public static final byte MODE_ANY = 1;

	public static final byte KIND_ALWAYS = 0;
	public static final byte KIND_ELSE = 1;
	public static final byte KIND_IF = 2;
	public static final byte KIND_ELIF = 3;
	public static final byte KIND_ALWAYS_GO = 4;
	public static final byte KIND_ELSE_GO = 5;

	// state of this RuleBlock (during evaluation)
	public static final byte STATE_NONE = 0;
	public static final byte STATE_EVALUATED_TRUE = 1;
	public static final byte STATE_EXECUTED_THIS_TICK = 2;
		
	private Rule[] rules;
	public byte kind;
	/**
	 * Written by evaluate and by RuleSet.run. It is read by the following ELSE, ELIF or ELSE_GO
	 * block.
	 */
	public byte state;
	/**
	 * Stays -1 unless a GO kind is loaded. RuleSet.run assigns it to its loop index.
	 */
	public short jumpTarget = -1;
	
	private Matcher[] matchers;
	private byte mode;

	public RuleBlock(ScriptLibrary library)
	{
		this.setLibrary(library);
	}
	
	@Override
	public void reset(Actor start)
	{
		Matcher[] matchers = this.matchers;
		// Requires load to have run, because matchers and rules are null before that.
		for (Matcher m : matchers)
		{
			m.reset(start);
		}

		Rule[] rules = this.rules;
		for (Rule r : rules)
		{
			r.reset(start);
		}		
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		if (this.matchers != null)
		{
			for (int i=0; i<this.matchers.length; i++)
			{
				Matcher matcher = this.matchers[i];
				if (matcher != null)
				{
					matcher.dispose();
					this.matchers[i] = null;
				}
			}
			this.matchers = null;
		}

		if (this.rules != null)
		{
			for (int i=0; i<this.rules.length; i++)
			{
				Rule rule = this.rules[i];
				if (rule != null)
				{
					rule.dispose();
					this.rules[i] = null;
				}
			}
			
			this.rules = null;
		}
	}
	
	/**
	 * Evaluates all contained Matchers using the given actor as starting point
	 * for querying children. The order and mode is given by
	 * {@link RuleBlock#MODE_ALL} and {@link RuleBlock#MODE_ANY}. 
	 * 
	 * @param start provides the basis for all Matchers (is passed as argument
	 * to each).
	 * 
	 * @return the combined result of the matchers according to the mode
	 */
	public boolean evaluate(Actor start)
	{
		prepareNode(start);
		
		boolean result = true;
		// With no matchers the block always holds, and state keeps its earlier value.
		if (this.matchers.length == 0) { return true; }

		switch (this.mode)
		{
			case MODE_ALL:
				for (int i=0, count=this.matchers.length; i < count; i++)
				{
					Matcher matcher = this.matchers[i];
					matcher.prepareNode(start);
					if (!matcher.matches(start)) // continue until first fail
					{
						result = false;
						break;
					}
				}
				break;
	
			case MODE_ANY:
				result = false;
				for (int i=0, count=this.matchers.length; i<count; i++)
				{
					Matcher matcher = this.matchers[i];
					matcher.prepareNode(start);
					if (matcher.matches(start))
					{
						result = true;
						break;
					}
				}
				break;
	
			default:
				// An unknown mode never matches and leaves state unchanged.
				return false;
		}
		
		// The next ELSE-type block in RuleSet.run reads this.
		this.state = result ? STATE_EVALUATED_TRUE : STATE_NONE;
		return result;
	}
	
	public void applyRules(Actor start)
	{
		// A return of 1 stops only the remaining rules of this block. RuleSet.run carries on with
		// the next block.
		for (int i=0, count=this.rules.length; i<count; i++)
		{
			Rule rule = this.rules[i];
			rule.prepareNode(start);
			int returnVal = rule.apply(start);
			if (returnVal == 1) // means stop execution immediately (exit)
			{
				break;
			}
		}
	}
	
	public RuleBlock load(DataInputStream stream) throws Exception
	{
		ScriptLibrary library = this.getLibrary();
		NodeFactory factory = library.getFactory();
		
		// load main parameters
		this.kind = stream.readByte();
		// Only GO kinds carry a jump target in the stream. Other kinds go straight to the mode
		// byte.
		if (this.kind == KIND_ALWAYS_GO || this.kind == KIND_ELSE_GO)
		{
			// Stored one less because RuleSet.run increments the index after jumping.
			this.jumpTarget = (short)(stream.readShort()-1);
		}
		
		this.mode = stream.readByte();

		// load the matchers
		short numMatchers = stream.readShort();
		// After the mode byte comes the matcher count, then for each matcher its id followed by
		// its own fields. Rules follow the same layout.
		this.matchers = new Matcher[numMatchers];
		for (int i = 0; i < numMatchers; i++)
		{
			short matcherId = stream.readShort();
			this.matchers[i] = factory.getMatcher(matcherId);
			// The library is set before readFrom, so it is available while the node reads its
			// fields.
			this.matchers[i].setLibrary(library);
			this.matchers[i].readFrom(stream);
		}
		
		// load the rules
		short numRules = stream.readShort();
		this.rules = new Rule[numRules];
		for (int i = 0; i < numRules; i++)
		{
			short ruleId = stream.readShort();
			this.rules[i] = factory.getRule(ruleId);
			this.rules[i].setLibrary(library);
			this.rules[i].readFrom(stream);
		}
		
		return this;
	}
	
	/**
	 * Receives the resource-id and index of this block; does nothing.
	 */
	public void initIndex(short resourceId, short blockIndex) { }
}
