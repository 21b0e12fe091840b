/*
 * Ordered list of rule blocks that is loaded from a stream and run against one actor. Run walks
 * the blocks in order and dispatches on each block's kind. The else-type blocks read the state
 * left by the block just before them, so block order matters and such a block needs a predecessor.
 * If and elif blocks end the run when they fire, while the two go kinds move ahead by setting the
 * loop index.
 */
package script.rules;

import com.badlogic.gdx.utils.Disposable;
import app.actor.Actor;

import java.io.DataInputStream;

public final class RuleSet implements Disposable
{
	private RuleBlock[] rules;
	private ScriptLibrary library;
	
	public RuleSet(ScriptLibrary lib)
	{
		this.library = lib;
	}
	
	/**
	 * Evaluates the contained rule-blocks from top to bottom.
	 * 
	 * @param start must not be null
	 * @param evalOnce not used
	 */
	public void run(Actor start, boolean evalOnce)
	{
		for (int i = 0;i < this.rules.length; i++)
		{
			RuleBlock rb = this.rules[i];
			switch (rb.kind)
			{
				case RuleBlock.KIND_ALWAYS:
					if (rb.evaluate(start))
					{
						rb.applyRules(start);
					}
					break;
					
				case RuleBlock.KIND_ELSE:
				{
					// If the previous block fired, or was itself skipped as fired, this block is
					// only marked executed and is not evaluated. That mark then passes on to any
					// else block that follows.
					byte state = this.rules[i-1].state;
					if (state == RuleBlock.STATE_EVALUATED_TRUE ||
							state == RuleBlock.STATE_EXECUTED_THIS_TICK)
					{
						rb.state = RuleBlock.STATE_EXECUTED_THIS_TICK;
					}
					else
					{
						if (rb.evaluate(start))
						{
							rb.applyRules(start);
						}
					}
				} break;
					
				case RuleBlock.KIND_IF:
					if (rb.evaluate(start))
					{
						rb.applyRules(start);
						return;
					}
					break;
					
				case RuleBlock.KIND_ELIF:
				{
					byte state = this.rules[i-1].state;
					if (state == RuleBlock.STATE_EVALUATED_TRUE ||
							state == RuleBlock.STATE_EXECUTED_THIS_TICK)
					{
						rb.state = RuleBlock.STATE_EXECUTED_THIS_TICK;
					}
					else
					{
						if (rb.evaluate(start))
						{
							rb.applyRules(start);
							return;
						}
					}
				} break;

				case RuleBlock.KIND_ALWAYS_GO:
					if (rb.evaluate(start))
					{
						rb.applyRules(start);
						// Load stores jumpTarget minus one, so after the loop's increment the next
						// block run is the stored index. For example, a stored 5 becomes 4 here,
						// then 5.
						i = rb.jumpTarget;
					}
					break;
					
				case RuleBlock.KIND_ELSE_GO:
				{
					byte state = this.rules[i-1].state;
					if (state == RuleBlock.STATE_EVALUATED_TRUE ||
							state == RuleBlock.STATE_EXECUTED_THIS_TICK)
					{
						rb.state = RuleBlock.STATE_EXECUTED_THIS_TICK;
					}
					else
					{
						if (rb.evaluate(start))
						{
							rb.applyRules(start);
							i = rb.jumpTarget;
						}
					}
				} break;
			}
		}
	}

	@Override
	public void dispose()
	{
		this.library = null;
		
		if (this.rules != null)
		{
			for (int i = 0; i < this.rules.length; i++)
			{
				RuleBlock block = this.rules[i];
				if (block != null)
				{
					block.dispose();
					this.rules[i] = null;
				}
			}
			this.rules = null;
		}
	}
	
	/**
	 * Invokes reset() on all rule-blocks with given actor.
	 */
	public void resetRules(Actor root)
	{
		for (int i=0; i<this.rules.length; i++)
		{
			this.rules[i].reset(root);
		}
	}
	
	/**
	 * Loads the rule-set from given stream.
	 */
	public RuleSet load(short resourceId, DataInputStream stream) throws Exception
	{
		// The block count is a signed short, and that many blocks follow in sequence.
		int count = stream.readShort();
		this.rules = new RuleBlock[count];
		
		for (int i=0; i<count; i++)
		{
			this.rules[i] = new RuleBlock(this.library);
			this.rules[i].initIndex(resourceId, (short)i);
			this.rules[i].load(stream);
		}
		
		return this;
	}
}
