#!/usr/bin/env python3
"""Resolve the closure of Android (AAR / Kotlin-multiplatform) dependencies the way Gradle would,
and write it as a locked list of Maven <dependency> entries.

Why: Maven cannot (1) follow Gradle module metadata (KMP roots like androidx.compose.ui:ui must
become ui-android), (2) cope with Google POMs that name AAR deps without <type>aar</type>, or
(3) settle the exact ranges like [1.7.1] that AndroidX POMs use.  So this script reads the
.module files (falling back to .pom), picks the highest requested version per group:artifact
(plus dependencyConstraints, as Gradle does), and emits each node with <exclusions>*:*</exclusions>
so Maven downloads exactly that list.  Plain Maven jars (no .module) are emitted without
exclusions and not walked: Maven resolves their own transitive deps.

usage: resolve-android-deps.py android-deps.txt [pom.xml]   (splices between the BEGIN/END markers)
android-deps.txt: lines "compile g:a:v" or "test g:a:v" ('#' comments).
Downloads the .pom/.module files it needs with `mvn dependency:resolve` in batches.
"""
import json, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

# ---------------------------------------------------------------- versions
QUAL = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
        "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}

def vkey(v):
    toks = re.findall(r"\d+|[A-Za-z]+", v)
    key = []
    for t in toks:
        if t.isdigit():
            key.append((1, int(t), ""))
        else:
            key.append((0, QUAL.get(t.lower(), 0), t.lower()))
    # pad so 1.0 == 1.0.0 and 1.0 > 1.0-alpha
    while len(key) < 6:
        key.append((0, 6, ""))
    return key

def vmax(a, b):
    if a is None: return b
    if b is None: return a
    return a if vkey(a) >= vkey(b) else b

def plain(spec):
    """'[1.7.1]' / '[1.7.1,1.7.1]' / '[1.0,)' / '1.2' -> a single version (lower bound)."""
    if not spec: return None
    s = spec.strip()
    if s[0] in "[(":
        s = s.strip("[]()").split(",")[0].strip()
    return s or None

# ---------------------------------------------------------------- files
def path(g, a, v, ext):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{ext}")

def fetch(items):
    """items: set of (g,a,v,ext) with ext in pom/module; download missing ones in one mvn run."""
    need = sorted(i for i in items if not os.path.exists(path(*i)))
    if not need: return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{e}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v, e in need)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
           '<groupId>x</groupId><artifactId>resolver</artifactId><version>1</version>'
           f'<dependencies>{deps}</dependencies></project>')
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f: f.write(pom)
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                            "dependency:resolve"], capture_output=True, text=True)
    if r.returncode != 0:  # retry one by one to tell which one is missing
        if len(need) == 1:
            sys.stderr.write(f"!! cannot fetch {need[0]}\n{r.stdout[-1500:]}\n")
            return
        for i in need: fetch({i})

def pom_info(g, a, v):
    t = ET.parse(path(g, a, v, "pom")).getroot()
    pk = t.findtext(f"{NS}packaging") or "jar"
    gradle = "published-with-gradle-metadata" in open(path(g, a, v, "pom")).read()
    deps = []
    for d in t.findall(f"{NS}dependencies/{NS}dependency"):
        sc = d.findtext(f"{NS}scope") or "compile"
        if sc not in ("compile", "runtime") or (d.findtext(f"{NS}optional") or "") == "true":
            continue
        dv = plain(d.findtext(f"{NS}version"))
        if dv and "${" in dv: dv = v if "project.version" in dv else None
        deps.append((d.findtext(f"{NS}groupId"), d.findtext(f"{NS}artifactId"), dv))
    return pk, gradle, deps

# ---------------------------------------------------------------- gradle module metadata
def pick_variant(mod):
    vs = [x for x in mod.get("variants", [])
          if x.get("attributes", {}).get("org.gradle.category", "library") == "library"
          and "org.gradle.docstype" not in x.get("attributes", {})]
    for usage in ("java-runtime", "java-api"):
        c = [x for x in vs if x.get("attributes", {}).get("org.gradle.usage") == usage]
        if not c: continue
        def score(x):
            at = x["attributes"]
            p = {"androidJvm": 3, "jvm": 2}.get(at.get("org.jetbrains.kotlin.platform.type"), 1)
            e = {"android": 2, "standard-jvm": 1}.get(at.get("org.gradle.jvm.environment"), 1)
            bt = 1 if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") == "release" else 0
            return (p, e, bt)
        return max(c, key=score)
    return None

def vspec(o):
    if not o: return None
    return plain(o.get("strictly") or o.get("requires") or o.get("prefers"))

class Node:
    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.redirect = None      # (g, a, v) of the platform artifact (KMP root -> X-android)
        self.file = None          # (ext, classifier) or None (no artifact file)
        self.deps = []            # (g, a, v)
        self.constraints = []     # (g, a, v)
        self.walk = True          # False: plain Maven jar, let Maven resolve its deps

def load(g, a, v):
    pk, gradle, pdeps = pom_info(g, a, v)
    n = Node(g, a, v)
    if gradle and os.path.exists(path(g, a, v, "module")):
        mod = json.load(open(path(g, a, v, "module")))
        var = pick_variant(mod)
        if var is None:
            n.file = None
            return n
        at = var.get("available-at")
        if at:
            n.redirect = (at["group"], at["module"], at["version"])
            return n
        for f in var.get("files", []):
            m = re.match(re.escape(f"{a}-{v}") + r"(?:-([^.]+))?\.(aar|jar)$", f["url"].split("/")[-1])
            if m: n.file = (m.group(2), m.group(1)); break
        for d in var.get("dependencies", []):
            if d.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform"):
                continue
            n.deps.append((d["group"], d["module"], vspec(d.get("version"))))
        for d in var.get("dependencyConstraints", []):
            n.constraints.append((d["group"], d["module"], vspec(d.get("version"))))
        return n
    # plain POM
    n.file = ("aar" if pk == "aar" else "jar", None)
    if pk == "aar":
        n.deps = pdeps
    else:
        n.walk = False
    return n

# ---------------------------------------------------------------- resolution
def resolve(roots):
    cache = {}
    def prefetch(keys):
        keys = [k for k in keys if k not in cache]
        if not keys: return
        fetch({(g, a, v, "pom") for g, a, v in keys})
        mods = set()
        for g, a, v in keys:
            if not os.path.exists(path(g, a, v, "pom")):
                continue  # not served: fine while a higher version of it wins (checked at output)
            if "published-with-gradle-metadata" in open(path(g, a, v, "pom")).read():
                mods.add((g, a, v, "module"))
        fetch(mods)
        for k in keys:
            if os.path.exists(path(*k, "pom")):
                cache[k] = load(*k)
            else:
                cache[k] = Node(*k); cache[k].missing = True
    def node(g, a, v):
        prefetch([(g, a, v)])
        return cache[(g, a, v)]

    sel = {}
    for _ in range(50):                      # iterate to a fixpoint
        req, cons, seen = {}, {}, set()
        layer = [(g, a, v) for _, g, a, v in roots]
        for g, a, v in layer: req[(g, a)] = vmax(req.get((g, a)), v)
        while layer:
            todo = []
            for g, a, _v in layer:
                v = vmax(sel.get((g, a)), req.get((g, a)))
                if (g, a, v) in seen: continue
                seen.add((g, a, v)); todo.append((g, a, v))
            prefetch(todo)
            layer = []
            for g, a, v in todo:
                n = cache[(g, a, v)]
                edges = ([n.redirect] if n.redirect else []) + (n.deps if n.walk else [])
                for dg, da, dv in edges:
                    if dv is None: dv = sel.get((dg, da)) or req.get((dg, da))
                    if dv is None: continue
                    req[(dg, da)] = vmax(req.get((dg, da)), dv)
                    layer.append((dg, da, dv))
                for cg, ca, cv in n.constraints:
                    if cv: cons[(cg, ca)] = vmax(cons.get((cg, ca)), cv)
        prefetch([(g, a, cons[(g, a)]) for g, a in req if (g, a) in cons])
        # a constraint to a version the registry doesn't serve is left out
        new = {ga: v if ga not in cons or getattr(cache[(*ga, cons[ga])], "missing", False)
               else vmax(v, cons[ga]) for ga, v in req.items()}
        sys.stderr.write(f"pass: {len(new)} modules\n")
        if new == sel: break
        sel = new
    return sel, node

def reach(roots, sel, node):
    out, stack = set(), [(g, a) for g, a, *_ in roots]
    while stack:
        ga = stack.pop()
        if ga in out: continue
        out.add(ga)
        n = node(ga[0], ga[1], sel[ga])
        for dg, da, _ in ([n.redirect] if n.redirect else []) + (n.deps if n.walk else []):
            if (dg, da) in sel: stack.append((dg, da))
    return out

def main():
    roots = []
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if not line: continue
        scope, gav = line.split()
        g, a, v = gav.split(":")
        roots.append((scope, g, a, v))
    sel, node = resolve(roots)
    main_set = reach([(g, a) for s, g, a, v in roots if s == "compile"], sel, node)
    all_set = reach([(g, a) for s, g, a, v in roots], sel, node)
    out = []
    for ga in sorted(all_set):
        n = node(ga[0], ga[1], sel[ga])
        if getattr(n, "missing", False): raise SystemExit(f"selected version not served: {n.g}:{n.a}:{n.v}")
        if n.redirect or n.file is None: continue   # KMP root / empty: its -android twin is listed
        ext, cls = n.file
        scope = "compile" if ga in main_set else "test"
        x = (f"<dependency><groupId>{n.g}</groupId><artifactId>{n.a}</artifactId>"
             f"<version>{n.v}</version>")
        if ext != "jar": x += f"<type>{ext}</type>"
        if cls: x += f"<classifier>{cls}</classifier>"
        if scope != "compile": x += f"<scope>{scope}</scope>"
        if n.walk: x += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        out.append("    " + x + "</dependency>")
    text = "\n".join(out) + "\n"
    if len(sys.argv) > 2:            # splice into the pom between the BEGIN/END markers
        pom = open(sys.argv[2]).read()
        b = pom.index("<!-- BEGIN android-deps.lock")
        b = pom.index("\n", b) + 1
        e = pom.index("    <!-- END android-deps.lock")
        open(sys.argv[2], "w").write(pom[:b] + text + pom[e:])
    else:
        sys.stdout.write(text)

if __name__ == "__main__":
    main()
